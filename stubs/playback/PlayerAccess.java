// Bridge to the state of Pangle's player wrapper (JXf) that its progress/stall poller (TaskRunnable
// case 24) reads and writes, like the accessors a compiler makes for an inner class.
package playback;

import android.os.Handler;

import com.bytedance.sdk.openadsdk.core.QgL.pc.JXf;

/**
 * Static getters and setters over a JXf's player, position and stall fields; the two notify
 * methods do nothing when its listener is null.
 */
public final class PlayerAccess {
    private PlayerAccess() {
    }

    public static Object getPlayer(JXf p) {
        return p.player;
    }

    public static long getLastPosition(JXf p) {
        return p.lastPosition;
    }

    public static void setLastPosition(JXf p, long position) {
        p.lastPosition = position;
    }

    public static boolean isStalled(JXf p) {
        return p.stalled;
    }

    public static void setStalled(JXf p, boolean stalled) {
        p.stalled = stalled;
    }

    public static long getStallDuration(JXf p) {
        return p.stallDuration;
    }

    public static void setStallDuration(JXf p, long duration) {
        p.stallDuration = duration;
    }

    public static long getCheckInterval(JXf p) {
        return p.checkInterval;
    }

    public static long getTotalStallTime(JXf p) {
        return p.totalStallTime;
    }

    public static void setTotalStallTime(JXf p, long time) {
        p.totalStallTime = time;
    }

    public static void notifyInfo(JXf p, int what, int extra) {
        if (p.listener != null) p.listener.onInfo(what, extra);
    }

    public static void onStallEnded(JXf p) {
        p.stallCount++;
    }

    public static void notifyProgress(JXf p, long position, long duration) {
        if (p.listener != null) p.listener.onProgress(position, duration);
    }

    public static Handler getHandler(JXf p) {
        return p.handler;
    }
}
