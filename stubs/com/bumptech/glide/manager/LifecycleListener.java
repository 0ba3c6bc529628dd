// Stand-in for Glide's LifecycleListener: what a Lifecycle tells of its events (none is called here).
package com.bumptech.glide.manager;

public interface LifecycleListener {
}
