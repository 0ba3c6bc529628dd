// Stands for a view library's small actions on a view, chosen by kind (a shrinker-merged lambda
// class); kind 15 shows the view as its reveal animation starts (TaskRunnable case 8).
package actions

import android.view.View

class ViewAction(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 15) view.visibility = View.VISIBLE
    }
}
