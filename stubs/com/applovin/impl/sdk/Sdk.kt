// Stand-ins for AppLovin SDK internals (event service, obfuscated c_2 and k): the static helpers of
// dispatch cases 13 and 14, which note their arguments in sdk.LastCall.
package com.applovin.impl.sdk

import java.io.File
import sdk.LastCall

class EventServiceImpl {
    companion object {
        fun b(a: EventServiceImpl, b: String, c: Map<String, String>, d: Map<String, Any>) = LastCall.record(a, b, c, d)
    }
}

class c_2 {
    class c_3

    class a_2

    companion object {
        fun b(a: c_2, b: File, c: c_3, d: a_2) = LastCall.record(a, b, c, d)
    }
}

class k
