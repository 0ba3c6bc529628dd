// Stands for a Room handle that TaskRunnable case 2 releases.
package room

fun interface ReleasableHandle {
    fun release()
}
