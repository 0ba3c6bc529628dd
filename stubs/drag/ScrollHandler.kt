// Stands for androidx.customview's ViewDragHelper as its set-idle runnable (TaskRunnable case 12) sees it.
package drag

fun interface ScrollHandler {
    fun setDragState(state: Int)
}
