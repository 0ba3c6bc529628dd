// Stand-in for a Vungle SDK internal (obfuscated name): the static helper of dispatch case 19,
// which notes its arguments in sdk.LastCall.
package com.vungle.ads.internal

import android.content.Context
import sdk.LastCall

class o_2 {
    companion object {
        fun a(a: Context, b: String, c: o_2, d: Lazy<*>) = LastCall.record(a, b, c, d)
    }
}
