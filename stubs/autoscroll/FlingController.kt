// Stands for androidx.core's ListViewAutoScrollHelper (AutoScrollHelper): the list it scrolls, its
// clamped scroller and the flags of its scroll-animation runnable (TaskRunnable case 11).
package autoscroll

import android.view.View
import android.widget.ListView
import kotlin.math.sign

class FlingController(val listView: ListView) {
    val view: View = listView
    val scroller = ClampedScroller(500, 500)
    var animating = false
    var needsReset = false
    var needsCancel = false

    /** Whether the scroller moves and the list can still scroll that way. */
    fun shouldAnimate(): Boolean {
        val direction = scroller.targetVelocityY.sign.toInt()
        return direction != 0 && listView.canScrollList(direction)
    }
}

/** Stands for AutoScrollHelper.ClampedScroller: its value ramps up to 0.5 after start, on to 1 after a stop. */
class ClampedScroller(private val rampUpDuration: Int, val rampDownDuration: Int) {
    var startTime = Long.MIN_VALUE
    var stopTime = -1L
    var deltaTime = 0L
    var stopValue = 0f
    var targetVelocityY = 0f

    fun valueAt(time: Long): Float = when {
        time < startTime -> 0f
        stopTime < 0 || time < stopTime -> 0.5f * ((time - startTime) / rampUpDuration.toFloat()).coerceIn(0f, 1f)
        else -> 1 - stopValue + stopValue * ((time - stopTime) / rampDownDuration.toFloat()).coerceIn(0f, 1f)
    }
}
