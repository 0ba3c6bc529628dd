// Stand-ins for LevelPlay native-ad types: the static helper of dispatch case 23, which notes its
// arguments in sdk.LastCall.
package com.ironsource.mediationsdk.ads.nativead

import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import sdk.LastCall

class LevelPlayNativeAd {
    companion object {
        fun b(a: LevelPlayNativeAd, b: AdapterNativeAdData, c: AdapterNativeAdViewBinder, d: AdInfo) = LastCall.record(a, b, c, d)
    }
}

class AdapterNativeAdData
