// Stand-ins for AppLovin SDK internals (obfuscated names): the types and the static helpers that
// dispatch cases 6-9 and 16 call; each helper notes its arguments in sdk.LastCall.
package com.applovin.impl

import android.app.Activity
import android.view.ViewGroup
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.sdk.AppLovinAd
import org.json.JSONObject
import sdk.LastCall

class a1_2 {
    companion object {
        fun b(a: a1_2, b: com.applovin.impl.adview.a_2, c: Activity, d: String) = LastCall.record(a, b, c, d)
    }
}

class h2_2 {
    companion object {
        fun e(a: h2_2, b: Activity, c: AppLovinFullscreenAdViewObserver, d: ViewGroup) = LastCall.record(a, b, c, d)
    }
}

class i_2 {
    class b_2

    companion object {
        fun a(a: i_2, b: b_2, c: String, d: String) = LastCall.record(a, b, c, d)
    }
}

object l2_2 {
    fun r(a: AppLovinAdViewEventListener, b: AppLovinAd, c: AppLovinAdView, d: AppLovinAdViewDisplayErrorCode) =
        LastCall.record(a, b, c, d)
}

class h_2

class g0_2

class y1_2

class z1_2 {
    companion object {
        fun a(a: z1_2, b: String, c: y1_2, d: JSONObject) = LastCall.record(a, b, c, d)
    }
}
