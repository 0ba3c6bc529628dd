// Stand-in for an AppLovin consent-flow internal (obfuscated name): the static helper of dispatch
// case 12, which notes its arguments in sdk.LastCall.
package com.applovin.impl.privacy.cmp

import com.applovin.impl.g0_2
import com.google.android.ump.FormError
import sdk.LastCall

class a_2 {
    class a_3

    companion object {
        fun g(a: g0_2, b: a_3, c: a_2, d: FormError) = LastCall.record(a, b, c, d)
    }
}
