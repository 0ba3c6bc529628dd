package download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.downloads.DownloadRepository
import app.downloads.model.DownloadFile
import com.google.android.gms.tasks.TaskCompletionSource
import com.video.downloader.R
import com.video.downloader.noti5.RetryBroadcastReceiver
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import model.MediaItem
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import parser.MediaCookieStore
import util.AppUtils

/**
 * Downloads media items over HTTP into the app's storage, one at a time off the main thread, and
 * records each finished file in [repository]. A failed download posts a notification (tag: the
 * media id) whose Retry action reaches RetryBroadcastReceiver, which calls [retry].
 */
class DownloadController(private val context: Context) {
    /** Completed with the repository once its store is loaded. */
    val readyTask = TaskCompletionSource<DownloadRepository>()
    lateinit var repository: DownloadRepository
        private set
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "downloads").apply { isDaemon = true } }
    private val client = OkHttpClient()
    /** The URL, file name and site of each failed media id, kept in the app's storage for a retry. */
    private val failedStore = File(context.filesDir, "failed_downloads.json")
    private val failed = ConcurrentHashMap<String, Triple<String, String, String>>()

    init {
        executor.execute {
            repository = DownloadRepository(context)
            if (failedStore.exists()) JSONObject(failedStore.readText()).let { json ->
                for (id in json.keys()) json.getJSONArray(id).let { failed[id] = Triple(it.getString(0), it.getString(1), it.optString(2)) }
            }
            readyTask.setResult(repository)
        }
    }

    /** Queues the download of [item] (its video, else its audio) under the file name it carries. */
    fun download(item: MediaItem) {
        val url = item.videoUrl.ifEmpty { item.audioUrl }
        val mediaId = UUID.nameUUIDFromBytes(url.toByteArray()).toString()
        executor.execute { fetch(mediaId, url, item.fileName, item.site) }
    }

    /** Runs the failed download of [mediaId] again; an id with no failed download is dropped. */
    fun retry(mediaId: String) {
        executor.execute { failed[mediaId]?.let { (url, fileName, site) -> fetch(mediaId, url, fileName, site) } }
    }

    /** Sends the name=value part of each cookie that [site]'s page set, if any. */
    private fun fetch(mediaId: String, url: String, fileName: String, site: String) {
        val dir = File(context.filesDir, "downloads").apply { mkdirs() }
        val part = File(dir, "$fileName.part")
        try {
            val cookies = MediaCookieStore.cookieMap[site].orEmpty().joinToString("; ") { it.substringBefore(';').trim() }
            val request = Request.Builder().url(url).apply { if (cookies.isNotEmpty()) header("Cookie", cookies) }.build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                part.outputStream().use { response.body!!.byteStream().copyTo(it) }
            }
            val file = File(dir, fileName)
            if (!part.renameTo(file)) throw IOException("cannot write $file")
            repository.updateFiles(listOf(DownloadFile(mediaId, fileName, Uri.fromFile(file).toString())), null)
            if (failed.remove(mediaId) != null) saveFailed()
        } catch (e: Exception) {
            part.delete()
            AppUtils.log("download $url failed: ${e.message}")
            failed[mediaId] = Triple(url, fileName, site)
            saveFailed()
            notifyFailed(mediaId, fileName)
        }
    }

    private fun saveFailed() = failedStore.writeText(
        JSONObject(failed.mapValues { JSONArray(it.value.toList()) }).toString()
    )

    private fun notifyFailed(mediaId: String, fileName: String) {
        val manager = NotificationManagerCompat.from(context)
        val title = context.getString(R.string.download_failed)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT))
        }
        val retry = Intent(context, RetryBroadcastReceiver::class.java)
            .putExtra(Notification.EXTRA_NOTIFICATION_TAG, mediaId)
            .putExtra(Notification.EXTRA_NOTIFICATION_ID, NOTIFICATION_ID)
        val action = PendingIntent.getBroadcast(
            context, mediaId.hashCode(), retry, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        manager.notify(
            mediaId, NOTIFICATION_ID,
            NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentTitle(title)
                .setContentText(fileName)
                .addAction(0, context.getString(R.string.retry), action)
                .build()
        )
    }

    private companion object {
        const val CHANNEL = "downloads"
        const val NOTIFICATION_ID = 1
    }
}
