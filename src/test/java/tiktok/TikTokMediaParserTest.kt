/*
 * Runs TikTokMediaParser.parseUrl on canned pages from a mock server, with one page for each data
 * source the parser reads: the SIGI_STATE ItemModule, a bare preloadList, and the
 * __DEFAULT_SCOPE__ item structure with its bitrateInfo list. The checks cover file names built as
 * author#key, fileId built as author@id, HD/SD quality, durations converted from seconds to
 * milliseconds, and a trailing music item. They also check that each response's Set-Cookie headers
 * are stored in MediaCookieStore under "tiktok", which is where the download controller takes
 * cookies for retries. The failure tests check the empty-body and request-error messages.
 */
package tiktok

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import parser.MediaCookieStore
import parser.ParseResult

@RunWith(RobolectricTestRunner::class)
class TikTokMediaParserTest {
    private val server = MockWebServer()
    private val parser = TikTokMediaParser()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Enqueues one response and runs the suspending parseUrl to completion. The path is always /v,
     * so takeRequest returns the first request.
     */
    private fun fetch(response: MockResponse): ParseResult {
        server.enqueue(response)
        return runBlocking { parser.parseUrl(server.url("/v").toString()) }
    }

    @Test
    fun itemModuleGivesVideoAndMusicAndStoresCookies() {
        // Set-Cookie headers are matched whatever their case and kept in order with their
        // attributes. Each response replaces the stored list, so a response without cookies leaves
        // it empty (see the 403 case).
        val result = fetch(MockResponse().addHeader("Set-Cookie", "tt_a=1; Path=/").addHeader("set-cookie", "tt_b=2").setBody(ITEM_PAGE))
        assertEquals(listOf("tt_a=1; Path=/", "tt_b=2"), MediaCookieStore.cookieMap["tiktok"])
        assertEquals(1, result.status)
        assertEquals(server.url("/v").toString(), result.sourceUrl)
        // Every request carries the site's home page as its referer.
        assertEquals("https://www.tiktok.com/", server.takeRequest().getHeader("referer"))
        // The preloadList id 7001 selects ItemModule["7001"]. fileName is authorId#id.mp4, fileId
        // is authorId@id, and the label is width x height. A duration of 15 s becomes 15_000 ms.
        // The thumbnail is the video cover, not og:image. The music playUrl becomes an audio/mp3
        // item.
        val (video, music) = result.items
        assertEquals("alice#7001.mp4", video.fileName)
        assertEquals("https://v.test/7001.mp4", video.videoUrl)
        assertEquals("Alice", video.author)
        assertEquals("Hello", video.caption)
        assertEquals("HD", video.quality)
        assertEquals("720x1280", video.label)
        assertEquals("https://img.test/c.jpg", video.thumbnail)
        assertEquals(15_000L, video.duration)
        assertEquals("alice@7001", video.fileId)
        assertEquals("https://m.test/song.mp3", music.audioUrl)
        assertEquals("audio/mp3", music.mimeType)
    }

    @Test
    fun preloadListGivesItemsWithOgUrlAuthor() {
        // Without ItemModule, the author is the @bob segment of og:url, the caption comes from
        // og:description, and the video is the preloadList url.
        val item = fetch(MockResponse().setBody(PRELOAD_PAGE)).items.single()
        assertEquals("bob#7002.mp4", item.fileName)
        assertEquals("bob", item.author)
        assertEquals("Desc", item.caption)
        assertEquals("https://v.test/7002.mp4", item.videoUrl)
        assertEquals("bob@7002", item.fileId)
    }

    @Test
    fun defaultScopeGivesOneItemPerBitrateAndMusic() {
        // Each bitrateInfo entry becomes one item, in page order. Each is named uniqueId#FileHash
        // plus the format, uses the first UrlList address, and takes DataSize as fileSize; 1080 is
        // HD and 360 is SD. The music item is named uniqueId#id.mp3, with no videoUrl and fileSize
        // 0. The author is the nickname, and a duration of 10 s becomes 10_000 ms.
        val items = fetch(MockResponse().setBody(SCOPE_PAGE)).items
        assertEquals(listOf("carol#h1.mp4", "carol#h2.mp4", "carol#7003.mp3"), items.map { it.fileName })
        assertEquals(listOf("https://v.test/1080.mp4", "https://v.test/360.mp4", ""), items.map { it.videoUrl })
        assertEquals(listOf("HD", "SD", ""), items.map { it.quality })
        assertEquals(listOf(900L, 300L, 0L), items.map { it.fileSize })
        assertEquals("https://m.test/t.mp3", items[2].audioUrl)
        assertTrue(items.all { it.author == "Carol" && it.caption == "Tune" && it.duration == 10_000L })
        // an entry without FileHash is named by its UrlKey, else its FileCs
        val keys = fetch(MockResponse().setBody(SCOPE_PAGE.replace("\"FileHash\":\"h1\"", "\"UrlKey\":\"k720\"").replace("\"FileHash\":\"h2\"", "\"FileCs\":\"cs540\""))).items
        assertEquals(listOf("carol#k720.mp4", "carol#cs540.mp4"), keys.take(2).map { it.fileName })
        // without bitrateInfo: one item from playAddr, with the video's duration
        val single = fetch(MockResponse().setBody(SCOPE_PAGE.replace("\"duration\":10,", "\"duration\":9,").replace(Regex("\"bitrateInfo\":\\[.*?}}]"), "\"playAddr\":\"https://v.test/9.mp4\""))).items[0]
        assertEquals("https://v.test/9.mp4", single.videoUrl)
        assertEquals(9_000L, single.duration)
    }

    @Test
    fun emptyBodyAndFailureGiveMessages() {
        // A 403 with no body gives "body_empty_403".
        val empty = fetch(MockResponse().setResponseCode(403))
        assertEquals("body_empty_403", empty.msgError)
        assertEquals(emptyList<String>(), MediaCookieStore.cookieMap["tiktok"])
        val url = server.url("/gone").toString()
        // A refused connection gives the fixed message "request_response_error" rather than the
        // exception's own message.
        server.shutdown()
        val failed = runBlocking { parser.parseUrl(url) }
        assertEquals("request_response_error", failed.msgError)
        assertTrue(failed.items.isEmpty())
    }

    companion object {
        const val ITEM_PAGE = """<html><head>
<meta property="og:url" content="https://www.tiktok.com/@alice/video/7001" />
<meta property="og:image" content="https://img.test/poster.jpg" />
</head><body><script id="SIGI_STATE" type="application/json">{"ItemList":{"video":{"preloadList":[{"id":"7001"}]}},"ItemModule":{"7001":{"desc":"Hello","authorId":"alice","nickname":"Alice","avatarThumb":"https://img.test/a.jpg","video":{"downloadAddr":"https://v.test/7001.mp4","definition":"720p","width":720,"height":1280,"duration":15,"cover":"https://img.test/c.jpg"},"music":{"playUrl":"https://m.test/song.mp3","duration":15}}}}</script></body></html>"""

        const val PRELOAD_PAGE = """<html><head>
<meta property="og:url" content="https://www.tiktok.com/@bob/video/7002" />
<meta property="og:description" content="Desc" />
</head><body><script>window.d={"preloadList":[{"id":"7002","url":"https://v.test/7002.mp4"}]}</script></body></html>"""

        /**
         * bitrateInfo entries differ only in URL, FileHash, size and DataSize, so names, order and
         * quality can each be traced to one field.
         */
        const val SCOPE_PAGE = """<html><head>
<meta property="og:url" content="https://www.tiktok.com/@carol/video/7003" />
</head><body><script id="DATA" type="application/json">{"__DEFAULT_SCOPE__":{"webapp.video-detail":{"itemInfo":{"itemStruct":{"id":"7003","desc":"Tune","author":{"uniqueId":"carol","nickname":"Carol"},"video":{"format":"mp4","duration":10,"cover":"https://img.test/v.jpg","bitrateInfo":[{"PlayAddr":{"UrlList":["https://v.test/1080.mp4"],"FileHash":"h1","Width":1080,"Height":1920,"DataSize":900}},{"PlayAddr":{"UrlList":["https://v.test/360.mp4"],"FileHash":"h2","Width":360,"Height":640,"DataSize":300}}]},"music":{"playUrl":"https://m.test/t.mp3","duration":10}}}}}}</script></body></html>"""
    }
}
