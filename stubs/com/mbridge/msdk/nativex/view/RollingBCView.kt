// Stands for Mintegral's RollingBCView, a ViewPager-like carousel of ad cards: its scroll state and
// the page population that its end-of-scroll runnable (TaskRunnable case 16) triggers.
package com.mbridge.msdk.nativex.view

import android.content.Context
import android.widget.FrameLayout

abstract class RollingBCView(context: Context) : FrameLayout(context) {
    abstract fun setScrollState(state: Int)

    abstract fun populate()
}
