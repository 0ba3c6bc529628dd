// Stands for Play Core's split-install state receiver: one per process (instance), registered for
// split-install broadcasts while listeners wait or while kept always on (TaskRunnable case 6); each
// broadcast is posted to the main thread as TaskRunnable task 9, which dispatches it to the listeners.
package splitinstall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.tasks.TaskRunnable;

public class SplitCompatReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.google.android.play.core.splitinstall.receiver.SplitInstallUpdateIntentService";

    public static SplitCompatReceiver instance;

    public boolean alwaysOn;
    public final Set<Runnable> listeners = new CopyOnWriteArraySet<>();
    private final Context context;
    private boolean registered;

    public SplitCompatReceiver(Context context) {
        this.context = context;
    }

    /** Registers while wanted, unregisters when not. */
    public void updateRegistration() {
        boolean wanted = alwaysOn || !listeners.isEmpty();
        if (wanted && !registered) {
            IntentFilter filter = new IntentFilter(ACTION);
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
            registered = true;
        } else if (!wanted && registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, new SplitStateUpdate(), 0, 0));
    }

    public void dispatchUpdate() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
