/*
 * Drives the home screen end to end against a local MockWebServer. A TikTok URL pattern that
 * matches the server's URLs is written to the remote_config preferences before the activity is
 * built. The test then clicks search with an empty link, an unsupported link and a served link.
 * The served page yields one list item, and tapping it downloads the second queued body into the
 * app's downloads folder. waitFor polls, pumping the main looper between checks, because the list
 * and the download complete asynchronously.
 */
package com.video.downloader.home

import android.content.Context
import android.os.Looper
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.video.downloader.R
import com.video.downloader.activity.MainActivity
import com.video.downloader.view.URLInputView
import java.io.File
import media.facebook.FacebookMediaParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tiktok.TikTokMediaParser
import util.AppUtils

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private val server = MockWebServer()

    /**
     * commit writes synchronously, so the preference holds the value before any parser reloads it.
     */
    private fun supportedUrls(value: String) =
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", Context.MODE_PRIVATE)
            .edit().putString("supported_urls", value).commit()

    // the TikTok patterns live in the parser's companion: put the default back for later tests
    @After
    fun tearDown() {
        // The pattern is JSON inside a raw string, so each \\. becomes \. in the regex.
        supportedUrls("""{"tiktok":["https?://.*tiktok\\.com/.*"]}""")
        TikTokMediaParser().loadRemoteConfig(true)
        server.shutdown()
    }

    private fun waitFor(what: () -> Boolean) {
        // Polls for up to 10 seconds. On timeout, the failure carries the text of the latest toast
        // the screen showed.
        val end = System.currentTimeMillis() + 10_000
        while (!what()) {
            check(System.currentTimeMillis() < end) { "timed out; last toast: " + ShadowToast.getTextOfLatestToast() }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun searchedLinkIsListedAndTappedItemDownloads() {
        supportedUrls("""{"tiktok":["http://[^/]+:\\d+/@.*"]}""")
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = screen.get()
        val input = activity.findViewById<URLInputView>(R.id.urlInputView)
        val search = activity.findViewById<ImageView>(R.id.ivSearch)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerHome)

        search.performClick()
        assertEquals(activity.getString(R.string.home_empty_link), ShadowToast.getTextOfLatestToast())
        input.setText("https://example.com/@bob/video/7002")
        search.performClick()
        assertEquals(activity.getString(R.string.home_unsupported_link), ShadowToast.getTextOfLatestToast())

        // Responses are served in order. The first is the page, whose og:url and preloadList entry
        // with id 7002 point at /clip.mp4. The second is the video body.
        server.enqueue(MockResponse().setBody("""<html><head><meta property="og:url" content="https://www.tiktok.com/@bob/video/7002" /></head>
            <body><script>window.d={"preloadList":[{"id":"7002","url":"${server.url("/clip.mp4")}"}]}</script></body></html>"""))
        server.enqueue(MockResponse().setBody("video bytes"))
        input.setText(server.url("/@bob/video/7002").toString())
        search.performClick()
        waitFor { list.adapter!!.itemCount == 1 }
        // The RecyclerView creates its child views only after measure and layout, and without them
        // getChildAt(0) would be null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.getChildAt(0).performClick()

        val ready = AppUtils.getApplication().downloadController().readyTask.task
        waitFor { ready.isComplete && ready.result.downloadItems.value!!.isNotEmpty() }
        val repository = ready.result
        // The expected file name joins the author and the video id: bob#7002.mp4.
        val file = File(activity.filesDir, "downloads/bob#7002.mp4")
        assertEquals("video bytes", file.readText())
        assertEquals(file.path, app.downloads.DownloadRepository.getFilePath(repository.downloadItems.value!!.single()))

        // the parsers built for the search are released with the screen: the Facebook page is blanked
        val home = activity.supportFragmentManager.findFragmentById(R.id.flFragmentRoot) as HomeFragment
        // The first parser is cast to FacebookMediaParser, and its WebView shadow is captured
        // before destroy so its last URL can be read afterwards.
        val page = shadowOf((home.parsers[0] as FacebookMediaParser).webView!!)
        screen.destroy()
        assertEquals("about:blank", page.lastLoadedUrl)
    }
}
