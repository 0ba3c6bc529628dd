// Stands for Glide's RequestManager (shrunk name): c is the lifecycle it follows; its add-self
// runnable (TaskRunnable case 17) registers it there.
package com.bumptech.glide;

public class j_2 {
    /** Stands for Glide's Lifecycle (shrunk): c(listener) is addListener. */
    public interface Lifecycle {
        void c(j_2 listener);
    }

    public final Lifecycle c;

    public j_2(Lifecycle lifecycle) {
        c = lifecycle;
    }
}
