// Stand-in for Glide's RequestManager: lifecycle is the lifecycle it follows; its add-self
// runnable (TaskRunnable case 17) registers it there.
package com.bumptech.glide;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

public class RequestManager implements LifecycleListener {
    public final Lifecycle lifecycle;

    public RequestManager(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }
}
