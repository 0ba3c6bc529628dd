// Stand-in for Mintegral's splash ad handler (com.mbridge.msdk.out.MBSplashHandler): show only
// remembers the container and bid token it was handed.
package com.mbridge.msdk.out

import android.view.ViewGroup

class MBSplashHandler {
    var container: ViewGroup? = null
    var bidToken: String? = null

    fun show(group: ViewGroup, token: String) {
        container = group
        bidToken = token
    }
}
