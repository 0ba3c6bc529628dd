// Stand-ins for ironSource SDK internals (obfuscated bt, ts, vs): the static helper of dispatch
// case 18, which notes its arguments in sdk.LastCall.
package com.ironsource

import android.content.Context
import sdk.LastCall

object bt {
    fun h(a: ts, b: Context, c: vs, d: Context) = LastCall.record(a, b, c, d)
}

class ts

class vs
