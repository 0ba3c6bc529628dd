/*
 * Unit checks for NetworkUtils, UrlFileUtils and ResourceUtils against Robolectric's application
 * context. The network test changes the transports on shadow NetworkCapabilities of the active
 * network. The content-length test answers a HEAD request from a MockWebServer and then inspects
 * the recorded request. The remaining tests pass URL strings, streams, temp files and resource
 * names straight to the helpers and compare what they return.
 */
package app.media.actions

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.RuntimeEnvironment
import com.video.downloader.R
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun networkAvailableOnlyOnListedTransports() {
        val cm = context.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // WIFI alone counts as available.
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        assertTrue(NetworkUtils.isNetworkAvailable(context))
        shadowOf(caps).removeTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // VPN alone does not count, so availability depends on the transport list and not just on
        // a network existing.
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        assertFalse(NetworkUtils.isNetworkAvailable(context))
        // Once the default network is reported inactive, the result stays false.
        shadowOf(cm).setDefaultNetworkActive(false)
        assertFalse(NetworkUtils.isNetworkAvailable(context))
    }

    @Test
    fun contentLengthFromHeadRequest() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setHeader("Content-Length", 1048576))
            // Header values of three types: a String is sent as is, a List becomes one Cookie
            // header per element under the key COOKIES, and the Int value is not sent at all.
            val headers = hashMapOf<String, Any>("X-A" to "1", "COOKIES" to listOf("a=1", "b=2"), "n" to 5)
            assertEquals(1048576L, NetworkUtils.getContentLength(headers, server.url("/v.mp4").toString()))
            val request = server.takeRequest()
            assertEquals("HEAD", request.method)
            assertEquals("1", request.getHeader("X-A"))
            assertEquals(listOf("a=1", "b=2"), request.headers.values("Cookie"))
            assertNull(request.getHeader("n"))
        }
        // A string that is not a URL makes the request fail, and the helper returns -1 instead of
        // throwing.
        assertEquals(-1L, NetworkUtils.getContentLength(hashMapOf(), "not a url"))
    }

    @Test
    fun urlParts() {
        assertEquals("c.mp4", UrlFileUtils.getFileName("https://h/b/c.mp4?x=1"))
        // A bare name with no path gives an empty file name, whereas getPathSegment below returns
        // it.
        assertEquals("", UrlFileUtils.getFileName("c.mp4"))
        // Query and fragment are dropped and only the text after the last dot counts:
        // a.tar.gz?x=1#f gives gz.
        assertEquals("gz", UrlFileUtils.getFileExtension("https://h/a.tar.gz?x=1#f"))
        // A trailing dot, or a space in the name on the next line, gives an empty extension.
        assertEquals("", UrlFileUtils.getFileExtension("https://h/name."))
        assertEquals("", UrlFileUtils.getFileExtension("https://h/a b.mp4"))
        assertEquals("v.mp4", UrlFileUtils.getPathSegment("h/p/v.mp4?x#y"))
        assertEquals("v.mp4", UrlFileUtils.getPathSegment("v.mp4"))
        // The query is cut before the last slash is taken, so the slashes inside r=/a/b do not
        // change the segment.
        assertEquals("v.mp4", UrlFileUtils.getPathSegment("h/p/v.mp4?r=/a/b"))
    }

    @Test
    fun readStreamThrowsAReadErrorAndCloses() {
        var closed = false
        val failing = object : InputStream() {
            var i = 0
            override fun read(): Int = if (i < 3) "abc"[i++].code else throw IOException()
            override fun close() { closed = true }
        }
        // The stream yields abc and then fails; the IOException propagates instead of partial text
        // being returned, and close still runs.
        assertThrows(IOException::class.java) { UrlFileUtils.readStream(failing, null) }
        assertTrue(closed)
        // The charset argument is used for decoding, so UTF-16 bytes read back as the same
        // character.
        assertEquals("ü", UrlFileUtils.readStream(ByteArrayInputStream("ü".toByteArray(Charsets.UTF_16)), Charsets.UTF_16))
    }

    @Test
    fun deleteFileRemovesAndIgnoresMissing() {
        val file = File.createTempFile("del", ".mp4")
        UrlFileUtils.deleteFile(file)
        assertFalse(file.exists())
        // A second delete of a file that no longer exists must not throw.
        UrlFileUtils.deleteFile(file)
    }

    @Test
    fun resourcesByName() {
        // Drawables image1 through image12 are looked up by name and must all resolve to images
        // with a width.
        for (n in 1..12) assertTrue(ResourceUtils.getDrawable(context, "image$n")!!.intrinsicWidth > 0)
        assertNull(ResourceUtils.getDrawable(context, "nope"))
        assertEquals(context.getString(R.string.app_name), ResourceUtils.getStringResource(context, "app_name"))
        // An unknown string name gives an empty string, while an unknown drawable name above gives
        // null.
        assertEquals("", ResourceUtils.getStringResource(context, "nope"))
    }
}
