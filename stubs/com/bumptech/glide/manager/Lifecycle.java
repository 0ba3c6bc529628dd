// Stand-in for Glide's Lifecycle: the lifecycle a RequestManager follows.
package com.bumptech.glide.manager;

public interface Lifecycle {
    void addListener(LifecycleListener listener);
}
