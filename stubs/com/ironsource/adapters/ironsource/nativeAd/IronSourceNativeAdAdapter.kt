// Stand-in for ironSource's native-ad adapter: the static helper of dispatch case 5, which notes
// its arguments in sdk.LastCall.
package com.ironsource.adapters.ironsource.nativeAd

import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import org.json.JSONObject
import sdk.LastCall

class IronSourceNativeAdAdapter {
    companion object {
        fun a(a: IronSourceNativeAdAdapter, b: JSONObject, c: NativeAdSmashListener, d: String) = LastCall.record(a, b, c, d)
    }
}
