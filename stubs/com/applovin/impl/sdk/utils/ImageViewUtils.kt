// Stand-in for the AppLovin SDK's ImageViewUtils: the static helper of dispatch case 15, which
// notes its arguments in sdk.LastCall.
package com.applovin.impl.sdk.utils

import android.net.Uri
import android.widget.ImageView
import com.applovin.impl.sdk.k
import sdk.LastCall

object ImageViewUtils {
    fun e(a: String, b: k, c: ImageView, d: Uri) = LastCall.record(a, b, c, d)
}
