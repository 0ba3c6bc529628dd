/*
 * Checks that both parsers take their URL patterns, and the Facebook parser its request headers,
 * from the remote_config preferences. configure writes one key, commits it synchronously and
 * reloads both parsers with true, so each assertion sees the value just written.
 */
package config

import android.content.Context
import kotlinx.coroutines.runBlocking
import media.facebook.FacebookMediaParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tiktok.TikTokMediaParser

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    private val fb = FacebookMediaParser()
    private val tt = TikTokMediaParser()
    private val fbLink = "https://www.facebook.com/watch/?v=12345"
    private val ttLink = "https://www.tiktok.com/@a/video/1"

    private fun configure(key: String, value: String) {
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", Context.MODE_PRIVATE)
            .edit().putString(key, value).commit()
        fb.loadRemoteConfig(true)
        tt.loadRemoteConfig(true)
    }

    // the patterns live in the parsers' companions: put the defaults back for later tests
    @After
    fun restorePatterns() = configure("supported_urls", """{"facebook":["https?://.*facebook\\.com/.*","https?://.*fb\\..*/.*"],"tiktok":["https?://.*tiktok\\.com/.*"]}""")

    @Test
    fun configuredPatternsChooseTheParser() {
        // With the default patterns, each link matches only its own parser.
        assertTrue(fb.canHandleUrl(fbLink) && tt.canHandleUrl(ttLink))
        assertFalse(fb.canHandleUrl(ttLink) || tt.canHandleUrl(fbLink))
        // New patterns replace the defaults entirely. The old links stop matching, and one
        // parser's host does not match the other parser.
        configure("supported_urls", """{"facebook":["https?://fb\\.test/.*"],"tiktok":["https?://tt\\.test/.*"]}""")
        assertTrue(fb.canHandleUrl("https://fb.test/v/1") && tt.canHandleUrl("https://tt.test/v/1"))
        assertFalse(fb.canHandleUrl(fbLink) || tt.canHandleUrl(ttLink) || tt.canHandleUrl("https://fb.test/v/1"))
        // an empty list keeps the current patterns
        configure("supported_urls", """{"facebook":[],"tiktok":[]}""")
        assertTrue(fb.canHandleUrl("https://fb.test/v/1") && tt.canHandleUrl("https://tt.test/v/1"))
    }

    @Test
    fun configuredHeadersReplaceTheFacebookRequestHeaders() {
        // A numeric header value arrives as a string: 1 becomes "1".
        configure("fb_req_headers", """{"User-Agent":"TestAgent","X-Extra":1}""")
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("<html></html>"))
        // The body is empty HTML; only the outgoing request headers are checked, so the parse
        // result is ignored.
        runBlocking { fb.parseUrl(server.url("/v").toString()) }
        val request = server.takeRequest()
        assertEquals("TestAgent", request.getHeader("User-Agent"))
        assertEquals("1", request.getHeader("X-Extra"))
        server.shutdown()
        // text that is not JSON leaves no configured headers
        configure("fb_req_headers", "not json")
        // After text that is not JSON, requestHeaders is empty rather than keeping TestAgent and
        // X-Extra from the earlier configuration.
        assertTrue(fb.requestHeaders.isEmpty())
    }
}
