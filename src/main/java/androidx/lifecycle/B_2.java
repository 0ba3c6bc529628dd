package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import app.tasks.TaskRunnable;

/**
 * The app's observable value: d() reads it, j(value) sets it on the main thread, k(value) posts it
 * from any thread (delivered by TaskRunnable case 15).
 */
public class B_2<T> {
    /** Marks "nothing posted". */
    public static final Object k = new Object();

    /** Guards the posted value. */
    public final Object a = new Object();
    /** The value posted and not yet delivered. */
    public volatile Object f = k;

    private volatile Object value;

    public B_2() {
    }

    public B_2(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public T d() {
        return (T) value;
    }

    public void j(T value) {
        this.value = value;
    }

    public void k(T value) {
        boolean post;
        synchronized (a) {
            post = f == k;
            f = value;
        }
        if (post) {
            new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, 15));
        }
    }
}
