package util

import android.util.Log
import com.video.downloader.VideoDownloaderApplication

/** The app's shared helpers: the running application and its log. */
object AppUtils {
    private const val TAG = "VideoDownloader"

    @JvmStatic
    fun getApplication(): VideoDownloaderApplication = VideoDownloaderApplication.instance

    @JvmStatic
    fun log(msg: String) {
        Log.d(TAG, msg)
    }

    private val ISO_DURATION = Regex("P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+(?:\\.\\d+)?)S)?)?", RegexOption.IGNORE_CASE)

    /** An ISO 8601 duration ("PT1M5S") or a number of seconds, in milliseconds; -1 when neither. */
    @JvmStatic
    fun parseDuration(text: String): Long {
        text.trim().toDoubleOrNull()?.let { return (it * 1000).toLong() }
        val (d, h, m, s) = ISO_DURATION.matchEntire(text.trim())?.destructured ?: return -1
        if (d + h + m + s == "") return -1
        val seconds = (d.toLongOrNull() ?: 0) * 86400 + (h.toLongOrNull() ?: 0) * 3600 + (m.toLongOrNull() ?: 0) * 60
        return seconds * 1000 + ((s.toDoubleOrNull() ?: 0.0) * 1000).toLong()
    }
}
