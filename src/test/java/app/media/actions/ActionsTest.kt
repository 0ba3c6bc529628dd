/*
 * Exercises SocialShareAction, VideoAppOpener and StoreOrAdsTask by invoking them as functions on
 * a Robolectric MainActivity, then reading the next started activity from the shadow. Once
 * checkActivities(true) is on, the shadow starts only intents that an installed ResolveInfo
 * matches. That lets handler and assertFallbacks install package-specific handlers one at a time
 * and see which package an action picks. The last test drives AdsManager's static state directly
 * and restores onInitDone in a finally block, since that state outlives the test.
 */
package app.media.actions

import ads.AdsManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import com.video.downloader.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActionsTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Only installed handlers open an intent from now on. */
    private fun checkHandlers() = shadowOf(activity.application).checkActivities(true)

    /** Installs a handler of views of [url] in [pkg] (null: any app). */
    private fun handler(url: String, pkg: String?) {
        // Turning checking on here means an intent for any other package or URI still finds
        // nothing, so only what this call installs can open.
        checkHandlers()
        // The ResolveInfo is keyed on the intent with its package set, so a null pkg matches only
        // an intent that names no package; the fallback name any just fills ActivityInfo.
        shadowOf(activity.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(pkg),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg ?: "any"; name = "V" } },
        )
    }

    /** Package and URI of the next started activity, null if none. */
    private fun started() = shadowOf(activity).nextStartedActivity?.let { it.`package` to it.dataString }

    /** With no handler nothing opens; each handler installed in turn is the one that opens [url]. */
    private fun assertFallbacks(url: String, action: () -> Unit, vararg packages: String?) {
        // With checking on and nothing installed, the first call must start nothing, which shows
        // the action does not push an intent through without a handler.
        checkHandlers()
        action()
        assertNull(started())
        // Handlers accumulate from least to most preferred, so after each install the newest one
        // must win; for a reel, null (any app) opens first, then com.instagram.android once it is
        // also installed.
        for (pkg in packages) {
            handler(url, pkg)
            action()
            assertEquals(pkg to url, started())
        }
    }

    @Test
    fun instagramPostAndReelOpenInAppElseAnyHandler() {
        val reel = "https://www.instagram.com/reel/v1"
        assertFallbacks(reel, SocialShareAction("reel", "v1", activity, 0), null, "com.instagram.android")
        val post = "https://www.instagram.com/p/v2"
        handler(post, "com.instagram.android")
        // A post whose app handler is installed opens straight in that package, with no generic
        // handler present.
        SocialShareAction("post", "v2", activity, 0)()
        assertEquals("com.instagram.android" to post, started())
    }

    @Test
    fun tiktokTriesTrillThenMusicallyGoThenAnyHandler() {
        // Handlers are added as generic, then musically.go, then trill: musically.go wins over the
        // generic one, and trill wins once all three are installed, giving the order trill,
        // musically.go, any.
        assertFallbacks(
            "https://tiktok.com/@user/video/v3", SocialShareAction("user", "v3", activity, 1),
            null, "com.zhiliaoapp.musically.go", "com.ss.android.ugc.trill",
        )
    }

    @Test
    fun shareTextThroughChooser() {
        SocialShareAction(activity, "Subject", "Text")()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals("Subject", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Text", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun kind3ShowsFragmentFromUiThread() {
        val fragment = Fragment()
        // The action runs on a background thread and the fragment only appears after the main
        // looper runs, so the transaction is posted to the UI thread rather than committed on the
        // caller's thread.
        Thread { SocialShareAction(activity, fragment, "shown")() }.apply { start(); join() }
        val fm = activity.supportFragmentManager
        assertNull(fm.findFragmentByTag("shown"))
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(fragment, fm.findFragmentByTag("shown"))
    }

    @Test
    fun videoOpensInTwitterOrFacebook() {
        // No handler is installed and checking is never turned on in this test, so the started
        // intent shows the chosen package and URL directly: kind 0 gives com.twitter.android and
        // kind 1 gives com.facebook.katana.
        VideoAppOpener("42", activity, 0)()
        assertEquals("com.twitter.android" to "https://twitter.com/user/status/42", started())
        VideoAppOpener("42", activity, 1)()
        assertEquals("com.facebook.katana" to "https://www.facebook.com/watch?v=42", started())
    }

    @Test
    fun storePageOpensInPlayStoreElseOnWeb() {
        // Only the web search URL has a handler, so the market intent cannot start and the action
        // falls back to the http page with no package.
        handler("http://play.google.com/store/search?q=pub:ExampleDev", null)
        StoreOrAdsTask(activity, 0)()
        assertEquals(null to "http://play.google.com/store/search?q=pub:ExampleDev", started())
        // Once com.android.vending handles the market URI, the same kind 0 call prefers it over
        // the web page.
        handler("market://search?q=pub:ExampleDev", "com.android.vending")
        StoreOrAdsTask(activity, 0)()
        assertEquals("com.android.vending" to "market://search?q=pub:ExampleDev", started())
    }

    @Test
    fun adsInitDoneLoadsOnlyWhenEnabledAndNotLoaded() {
        // AdsManager keeps static state shared across tests, so it is reset first to give init and
        // loading a fresh start.
        AdsManager.initDone.set(false)
        AdsManager.manager.loadedWith = null
        var calls = 0
        // The hook asserts initDone is already set when it runs and counts each run.
        AdsManager.onInitDone = { assertTrue(AdsManager.initDone.get()); calls++ }
        try {
            AdsManager.adsDisabled.set(true)
            // With ads disabled, init still completes and reaches the hook, but nothing loads.
            StoreOrAdsTask(activity, 1)()
            assertFalse(AdsManager.manager.isLoaded())
            AdsManager.adsDisabled.set(false)
            StoreOrAdsTask(activity, 1)()
            assertSame(activity, AdsManager.manager.loadedWith)
            // Called with the application instead of an activity, loadedWith still holds the
            // activity, so this call loads nothing new; all three calls still reach the hook,
            // giving 3.
            StoreOrAdsTask(activity.application, 1)()
            assertSame(activity, AdsManager.manager.loadedWith)
            assertEquals(3, calls)
        } finally {
            // Cleared in finally so the counting hook cannot fire in other tests.
            AdsManager.onInitDone = null
        }
    }
}
