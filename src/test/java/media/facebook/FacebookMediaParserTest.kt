/*
 * Runs FacebookMediaParser.parseUrl on canned HTML from a mock server, with one page for each way
 * the parser finds streams: a JSON-escaped DASH manifest, a text scan of Representation elements,
 * and hd_src/sd_src keys, both unquoted and quoted. Results are checked for status, source URL,
 * item order, labels, qualities and audio URL, and for page data (author, caption, thumbnail,
 * duration and video id) that is copied into every item. Further tests cover a login link, an
 * empty error body, a refused connection, and the logged-in path. In that path the parser loads
 * the link in its WebView, and the page's HTML comes back through the FBJSWebContent interface.
 */
package media.facebook

import android.os.Looper
import android.webkit.CookieManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import media.facebook.FacebookMediaParser.Companion.FacebookJSWebContent
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import parser.ParseResult

@RunWith(RobolectricTestRunner::class)
class FacebookMediaParserTest {
    private val server = MockWebServer()
    private val parser = FacebookMediaParser()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Enqueues one response and runs the suspending parseUrl to completion on the test thread. The
     * path is always /v, so takeRequest returns the request made by the first fetch.
     */
    private fun fetch(response: MockResponse): ParseResult {
        server.enqueue(response)
        return runBlocking { parser.parseUrl(server.url("/v").toString()) }
    }

    @Test
    fun dashManifestGivesSortedItemsWithPageData() {
        val result = fetch(MockResponse().setBody(MANIFEST_PAGE))
        assertEquals(1, result.status)
        assertEquals(server.url("/v").toString(), result.sourceUrl)
        val request = server.takeRequest()
        // The request is sent as a desktop browser navigation, with a Windows Mozilla user agent
        // and sec-fetch-mode set to navigate.
        assertTrue(request.getHeader("User-Agent")!!.startsWith("Mozilla/5.0 (Windows"))
        assertEquals("navigate", request.getHeader("sec-fetch-mode"))
        val items = result.items
        // Video items are sorted by height in descending order, so 720 comes before 360 even
        // though the manifest lists 360 first. The label is taken from the height and the quality
        // maps 720 to HD and 360 to SD. The audio track comes last, with an empty label and
        // quality.
        assertEquals(listOf("720p", "360p", ""), items.map { it.label })
        assertEquals(listOf("HD", "SD", ""), items.map { it.quality })
        // The JSON \/ escapes and the XML &amp; in BaseURL are both undone. fileName is the URL's
        // last path segment.
        assertEquals("https://v.test/720.mp4?a=1&b=2", items[0].videoUrl)
        assertEquals("360.mp4", items[1].fileName)
        // the audio track is shared by the video representations
        assertEquals(List(3) { "https://v.test/a.m4a" }, items.map { it.audioUrl })
        // The caption and thumbnail are HTML-unescaped from the meta tags, and the author comes
        // from ld+json. PT1M5S gives 65 s, which is 65_000 ms. videoID is the part of
        // "987654321:1" before the colon.
        for (item in items) {
            assertEquals("Alice", item.author)
            assertEquals("https://img.test/alice.jpg", item.authorProfileUrl)
            assertEquals("Nice & short", item.caption)
            assertEquals("https://img.test/t.jpg?x=1&y=2", item.thumbnail)
            assertEquals(65_000L, item.duration)
            assertEquals("987654321", item.videoID)
        }
    }

    @Test
    fun dashTextScanGivesAudioAndLabelledVideos() {
        // This page has no dash_manifest key. The Representation that has an
        // AudioChannelConfiguration becomes the audio item, and the others are labelled by
        // FBQualityLabel and ordered 720p first.
        val items = fetch(MockResponse().setBody(DASH_TEXT_PAGE)).items
        assertEquals(listOf("https://v.test/720.mp4", "https://v.test/360.mp4", ""), items.map { it.videoUrl })
        assertEquals(listOf("720p", "360p", ""), items.map { it.label })
        assertEquals(List(3) { "https://v.test/a.mp4" }, items.map { it.audioUrl })
        assertEquals("audio/mp4", items[2].mimeType)
    }

    @Test
    fun sourceKeysGiveHdSdAudioAndFallbackPageData() {
        // Unquoted hd_src maps to HD and sd_src to SD, and the audio array's url becomes a last
        // item typed audio/m4a. Without ld+json the author comes from the page title. The id
        // 55555555 is taken from og:url's /videos/ path and used for both videoID and the graph
        // picture URL. PT30S becomes 30_000 ms.
        val items = fetch(MockResponse().setBody(SRC_PAGE)).items
        assertEquals(listOf("HD", "SD", ""), items.map { it.quality })
        assertEquals(listOf("https://v.test/hd.mp4", "https://v.test/sd.mp4", ""), items.map { it.videoUrl })
        assertEquals("audio/m4a", items[2].mimeType)
        val item = items[0]
        assertEquals("Bob", item.author)
        assertEquals("http://graph.facebook.com/55555555/picture?type=square", item.authorProfileUrl)
        assertEquals("55555555", item.videoID)
        assertEquals(30_000L, item.duration)
        // quoted keys go through the looser patterns
        val quoted = fetch(MockResponse().setBody(QUOTED_SRC_PAGE)).items
        assertEquals(listOf("HD", "SD"), quoted.map { it.quality })
        assertEquals(listOf("https://cdn.example/q_hd.mp4", "https://cdn.example/q_sd.mp4"), quoted.map { it.videoUrl })
        // As with the manifest, fileName is the last path segment of each source URL.
        assertEquals(listOf("q_hd.mp4", "q_sd.mp4"), quoted.map { it.fileName })
    }

    @Test
    fun loginRedirectEmptyBodyAndFailureGiveStatusOrMessage() {
        // A page with an /r.php sign-up link yields status 2 and no items.
        val login = fetch(MockResponse().setBody("<html><a href=\"/r.php?r=101\">Sign up</a></html>"))
        assertEquals(2, login.status)
        assertTrue(login.items.isEmpty())
        // A 404 with no body gives msgError "body_empty_" plus the code, and status 0.
        val empty = fetch(MockResponse().setResponseCode(404))
        assertEquals("body_empty_404", empty.msgError)
        assertEquals(0, empty.status)
        val url = server.url("/gone").toString()
        // With the server down, the connection fails and the exception's message is passed on as
        // msgError.
        server.shutdown()
        val failed = runBlocking { parser.parseUrl(url) }
        assertTrue(failed.msgError!!, failed.msgError!!.startsWith("Failed to connect"))
        assertTrue(failed.items.isEmpty())
    }

    @Test
    fun loggedInPageFromBridgeResumesParseUrl() {
        // The c_user cookie marks the session as logged in, which sends parseUrl through the
        // WebView. It is removed at the end so that other tests do not see it.
        CookieManager.getInstance().setCookie("https://www.facebook.com", "c_user=100")
        val web = shadowOf(parser.webView!!)
        web.performSuccessfulPageLoadClientCallbacks()
        val url = "https://www.facebook.com/bob/videos/55555555/"
        // parseUrl waits for the page's HTML, so it runs on the IO dispatcher while this thread
        // idles the main looper for the WebView's work.
        val pending = GlobalScope.async(Dispatchers.IO) { parser.parseUrl(url) }
        // the WebView loads the link on the main thread; FacebookWebClient then asks the page for its HTML
        idleUntil { web.lastEvaluatedJavascript != null }
        assertEquals(url, web.lastLoadedUrl)
        assertTrue(web.lastEvaluatedJavascript.contains("FBJSWebContent"))
        (web.getJavascriptInterface("FBJSWebContent") as FacebookJSWebContent).processHtml(SRC_PAGE)
        idleUntil { pending.isCompleted }
        val result = runBlocking { pending.await() }
        assertEquals(listOf("HD", "SD", ""), result.items.map { it.quality })
        assertEquals(url, result.sourceUrl)
        // The latch is counted down to 0 once the HTML arrives. release then loads about:blank and
        // clears loadLatch.
        assertEquals(0L, parser.loadLatch!!.count)
        parser.release()
        assertEquals("about:blank", web.lastLoadedUrl)
        assertNull(parser.loadLatch)
        CookieManager.getInstance().removeAllCookies(null)
    }

    /**
     * Polls every 5 ms, idling the main looper each round. It fails with "timed out" once ten
     * seconds pass.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    companion object {
        val MANIFEST_PAGE = """<html><head>
<meta name="description" content="Nice &amp; short" />
<meta property="og:image" content="https://img.test/t.jpg?x=1&amp;y=2" />
<script type="application/ld+json">{"author":{"name":"Alice","image":"https://img.test/alice.jpg","identifier":"42"},"video":{"duration":"PT1M5S"},"identifier":"987654321:1"}</script>
</head><body><script>var d={"dash_manifest":"\u003CMPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\">\u003CPeriod>\u003CAdaptationSet mimeType=\"video\/mp4\">\u003CRepresentation id=\"v1\" height=\"360\">\u003CBaseURL>https:\/\/v.test\/360.mp4\u003C\/BaseURL>\u003C\/Representation>\u003CRepresentation id=\"v2\" height=\"720\">\u003CBaseURL>https:\/\/v.test\/720.mp4?a=1&amp;b=2\u003C\/BaseURL>\u003C\/Representation>\u003C\/AdaptationSet>\u003CAdaptationSet mimeType=\"audio\/mp4\">\u003CRepresentation id=\"a1\">\u003CBaseURL>https:\/\/v.test\/a.m4a\u003C\/BaseURL>\u003C\/Representation>\u003C\/AdaptationSet>\u003C\/Period>\u003C\/MPD>"};</script></body></html>"""

        val DASH_TEXT_PAGE = """<html><body><script>var d="\u003CRepresentation>\u003CAudioChannelConfiguration schemeIdUri=\"urn:mpeg:dash:23003:3:audio_channel_configuration:2011\" value=\"2\"\/>\u003CBaseURL>https:\/\/v.test\/a.mp4\u003C\/BaseURL>\u003C\/Representation>\u003CRepresentation FBQualityLabel=\"360p\">\u003CBaseURL>https:\/\/v.test\/360.mp4\u003C\/BaseURL>\u003C\/Representation>\u003CRepresentation FBQualityLabel=\"720p\">\u003CBaseURL>https:\/\/v.test\/720.mp4\u003C\/BaseURL>\u003C\/Representation>";</script></body></html>"""

        val SRC_PAGE = """<html><head>
<meta property="og:url" content="https://www.facebook.com/bob/videos/55555555/" />
<title id="pageTitle">Bob</title>
</head><body><script>var d={"duration":"PT30S"};var s={hd_src:"https://v.test/hd.mp4",sd_src:"https://v.test/sd.mp4",audio:[{url:"https://v.test/a.m4a"}]};</script></body></html>"""

        /**
         * Quoted keys with no meta or ld+json data test only the looser key patterns.
         */
        val QUOTED_SRC_PAGE = """<html><body><script>var v={"hd_src":"https://cdn.example/q_hd.mp4","sd_src":"https://cdn.example/q_sd.mp4"};</script></body></html>"""
    }
}
