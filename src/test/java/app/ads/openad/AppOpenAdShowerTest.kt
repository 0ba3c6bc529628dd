/*
 * Checks AppOpenAdShower.showAd on a Robolectric activity. With no holder set, it adds nothing to
 * android.R.id.content. Once a SplashAdHolder around an MBSplashHandler and a bid token are set,
 * each call adds one more container. The handler is then read back to confirm it received the last
 * container added and the token.
 */
package app.ads.openad

import android.app.Activity
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.ads.base.SplashAdHolder
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.mbridge.msdk.out.MBSplashHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppOpenAdShowerTest {
    @Test
    fun showAdAddsASplashContainerPerCallForTheHolderHandler() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val shower = AppOpenAdShower(
            MediationAppOpenAdConfiguration(),
            object : MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback> {},
        )
        // No holder is set yet, so this call must leave the content view empty.
        shower.showAd(activity)
        assertEquals(0, content.childCount)

        val handler = MBSplashHandler()
        shower.holder = SplashAdHolder(handler)
        shower.bidToken = "bid"
        shower.showAd(activity)
        shower.showAd(activity)
        // Two calls give two children, so a container is added per call and not reused; the
        // handler ends up with the one from the second call, at index 1.
        assertEquals(2, content.childCount)
        assertTrue(handler.container is RelativeLayout)
        assertSame(content.getChildAt(1), handler.container)
        assertEquals("bid", handler.bidToken)
    }
}
