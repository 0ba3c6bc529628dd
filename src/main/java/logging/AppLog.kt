package logging

import android.util.Log

/** The app's error log. */
object AppLog {
    private const val TAG = "AppLog"

    @JvmStatic
    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
