// Stands for appcompat's DropDownListView: while a hover is being resolved (hoverRunnable set) its
// drawable state is held; the resolve-hover runnable (TaskRunnable case 22) clears it and refreshes.
package widget

import android.content.Context
import android.widget.ListView

open class ScrollableView(context: Context) : ListView(context) {
    var hoverRunnable: Runnable? = null

    public override fun drawableStateChanged() {
        if (hoverRunnable != null) return
        super.drawableStateChanged()
    }
}
