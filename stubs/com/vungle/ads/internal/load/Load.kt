// Stand-ins for Vungle SDK asset-loading internals (obfuscated c_2, f_2): the static helpers of
// dispatch cases 20-22, which note their arguments in sdk.LastCall.
package com.vungle.ads.internal.load

import app.adloading.AssetCallback
import com.vungle.ads.internal.downloader.a_2
import com.vungle.ads.internal.downloader.i_2
import java.io.File
import sdk.LastCall

class c_2 {
    class b {
        companion object {
            fun a(a: File, b: b, c: i_2, d: c_2) = LastCall.record(a, b, c, d)
        }
    }
}

class f_2 {
    object a {
        fun b(a: File, b: File, c: AssetCallback, d: File) = LastCall.record(a, b, c, d)

        fun a(a: a_2, b: i_2, c: AssetCallback, d: File) = LastCall.record(a, b, c, d)
    }
}
