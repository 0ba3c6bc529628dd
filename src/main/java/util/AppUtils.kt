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
}
