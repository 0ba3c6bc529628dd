// Stands for material's BottomSheetBehavior.StateSettlingTracker: while the sheet settles towards
// targetState it reposts its runnable (TaskRunnable case 18) on the sheet each animation frame.
package bottomsheet

import android.view.View
import app.tasks.TaskRunnable
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetHolder(val behavior: BottomSheetBehavior<*>, private val sheet: View) {
    var isPosted = false
    var targetState = 0

    fun settleTo(state: Int) {
        targetState = state
        if (!isPosted) {
            sheet.postOnAnimation(TaskRunnable(this, 18))
            isPosted = true
        }
    }
}
