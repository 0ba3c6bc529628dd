// Stands for Pangle's video player wrapper (obfuscated JXf): uLe() position, HFI() playing, NJ()
// duration, ed() finished; its fields are the state that its progress/stall poller (TaskRunnable
// case 24) keeps through playback.PlayerAccess, and listener gets what the poller reports.
package com.bytedance.sdk.openadsdk.core.QgL.pc;

import android.os.Handler;

public abstract class JXf {
    /** Receives buffering infos (MediaPlayer's MEDIA_INFO_BUFFERING_START and _END) and progress. */
    public interface Listener {
        void onInfo(int what, int extra);

        void onProgress(long position, long duration);
    }

    public Object player;
    public long lastPosition = Long.MIN_VALUE;
    public boolean stalled;
    public long stallDuration;
    public long checkInterval = 200;
    public long totalStallTime;
    public int stallCount;
    public Handler handler;
    public Listener listener;

    public abstract long uLe();

    public abstract boolean HFI();

    public abstract long NJ();

    public abstract boolean ed();
}
