// Stand-in for the AppLovin MAX full-screen ad internals: the static helpers of dispatch cases
// 10 and 11, which note their arguments in sdk.LastCall.
package com.applovin.impl.mediation.ads

import android.app.Activity
import android.content.Context
import com.applovin.impl.h_2
import sdk.LastCall

class MaxFullscreenAdImpl {
    companion object {
        fun g(a: MaxFullscreenAdImpl, b: Activity, c: Context, d: h_2) = LastCall.record(a, b, c, d)

        fun d(a: MaxFullscreenAdImpl, b: String, c: String, d: Activity) = LastCall.record(a, b, c, d)
    }
}
