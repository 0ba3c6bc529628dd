// Bridge to the package-private members of lifecycle-livedata-core 2.3.1's LiveData that its
// post-value runnable (TaskRunnable case 15) uses: the data lock, the pending value and NOT_SET.
package androidx.lifecycle;

public final class LiveDataAccess {
    /** The pending value of a LiveData with nothing posted. */
    public static final Object NOT_SET = LiveData.NOT_SET;

    private LiveDataAccess() {
    }

    public static Object dataLock(LiveData<?> liveData) {
        return liveData.mDataLock;
    }

    public static Object pendingData(LiveData<?> liveData) {
        return liveData.mPendingData;
    }

    public static void setPendingData(LiveData<?> liveData, Object value) {
        liveData.mPendingData = value;
    }
}
