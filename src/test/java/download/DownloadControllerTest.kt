/*
 * Runs the app's download controller against a local mock HTTP server under Robolectric, then
 * checks the outcome through the repository's LiveData, the NotificationManager shadow and the
 * files under the app's files directory. Each test enqueues canned responses and starts a
 * download, then idles the main looper until the controller's ready task completes and a record
 * appears. In the retry test a failed download posts a notification whose action reaches
 * RetryBroadcastReceiver, which downloads again through the application's controller using the
 * cookies stored for the item's site. The last test calls the receiver directly with malformed
 * intents.
 */
package download

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import app.downloads.DownloadRepository
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.noti5.RetryBroadcastReceiver
import java.io.File
import model.MediaItem
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import parser.MediaCookieStore

@RunWith(RobolectricTestRunner::class)
class DownloadControllerTest {
    /**
     * The notifications shadow wraps the same NotificationManager service that the code under test
     * posts to, so it sees every notification it raises or cancels.
     */
    private val app = RuntimeEnvironment.getApplication() as VideoDownloaderApplication
    private val server = MockWebServer()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    @After
    fun stop() = server.shutdown()

    /**
     * Every item is named clip.mp4 and points at the mock server, so each download lands in
     * filesDir/downloads/clip.mp4. The fifth constructor argument carries site, which selects
     * stored cookies.
     */
    private fun item(path: String, site: String = "") =
        MediaItem("clip.mp4", "", "", "", site, server.url(path).toString(), "", "video/mp4", "HD", "", "")

    /**
     * Runs at most 201 rounds of draining queued main-looper work and sleeping 50 ms, so it gives
     * up after about ten seconds. Work that is posted to the main thread, such as LiveData values,
     * runs only when the looper is idled here.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0..200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun downloadEndsAsRecordedFileKeptAcrossRestart() {
        server.enqueue(MockResponse().setBody("video-bytes"))
        val controller = app.downloadController()
        controller.download(item("/v.mp4"))
        waitFor { controller.readyTask.task.isComplete && controller.repository.displayItems.value!!.isNotEmpty() }

        // An item with an empty site must be fetched with a plain GET that carries no Cookie
        // header.
        val request = server.takeRequest()
        assertEquals("GET", request.method)
        assertNull(request.getHeader("Cookie"))
        val record = controller.repository.downloadItems.value!!.single()
        val file = File(DownloadRepository.getFilePath(record))
        assertEquals(File(app.filesDir, "downloads/clip.mp4"), file)
        assertEquals("video-bytes", file.readText())
        // A repository newly built from the app must load the same id, fileName and uri, which is
        // what keeps the record across a restart.
        val reloaded = DownloadRepository(app).downloadItems.value!!.single()
        assertEquals(listOf(record.id, record.fileName, record.uri), listOf(reloaded.id, reloaded.fileName, reloaded.uri))
    }

    @Test
    fun failedDownloadNotifiesAndRetryRunsAgainWithItsSiteCookies() {
        // Stored Set-Cookie lines are reduced to their name=value pairs, joined by "; ". Here the
        // Path, HttpOnly, Domain and Secure attributes drop out, leaving "tt_chain_token=abc123;
        // ttwid=1%7Cxyz" on both requests (checked at the end).
        MediaCookieStore.cookieMap["tiktok"] = listOf("tt_chain_token=abc123; Path=/; HttpOnly", "ttwid=1%7Cxyz; Domain=127.0.0.1; Secure")
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("second try"))
        // the app's own controller is only made when the retry comes: it finds the failure in the store
        DownloadController(app).download(item("/a.mp4", "tiktok"))
        waitFor { notifications.allNotifications.isNotEmpty() }

        val action = notifications.allNotifications.single().actions.single().actionIntent
        val intent = shadowOf(action).savedIntent
        assertEquals(RetryBroadcastReceiver::class.java.name, intent.component!!.className)
        // The tag and the positive id name the failed notification. The lookup below proves the
        // pair finds it, which is what lets the receiver cancel it.
        val tag = intent.getStringExtra(Notification.EXTRA_NOTIFICATION_TAG)
        val id = intent.getIntExtra(Notification.EXTRA_NOTIFICATION_ID, -1)
        assertTrue(id > 0)
        assertSame(notifications.allNotifications.single(), notifications.getNotification(tag, id))

        action.send()
        val controller = app.downloadController()
        waitFor { controller.readyTask.task.isComplete && controller.repository.downloadItems.value!!.isNotEmpty() }
        assertEquals(0, notifications.size())
        assertEquals(tag, controller.repository.downloadItems.value!!.single().id)
        assertEquals("second try", File(app.filesDir, "downloads/clip.mp4").readText())
        assertEquals(List(2) { "tt_chain_token=abc123; ttwid=1%7Cxyz" }, List(2) { server.takeRequest().getHeader("Cookie") })
    }

    @Test
    fun receiverDropsMissingTagOrNonPositiveId() {
        val manager = app.getSystemService(NotificationManager::class.java)
        manager.notify("m", 0, Notification())
        manager.notify("m", -1, Notification())
        manager.notify(1, Notification())
        // The three intents carry an id of 0, no id, and no tag. The notifications sit at keys
        // that a lax receiver could cancel, so any wrongful cancel would drop the count below 3.
        for (intent in listOf(
            Intent().putExtra(Notification.EXTRA_NOTIFICATION_TAG, "m").putExtra(Notification.EXTRA_NOTIFICATION_ID, 0),
            Intent().putExtra(Notification.EXTRA_NOTIFICATION_TAG, "m"),
            Intent().putExtra(Notification.EXTRA_NOTIFICATION_ID, 1)
        )) RetryBroadcastReceiver().onReceive(app, intent)
        assertEquals(3, notifications.size())
    }
}
