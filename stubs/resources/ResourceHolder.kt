// Stands for a library's holder of a resource that TaskRunnable case 21 releases.
package resources

fun interface ResourceHolder {
    fun release()
}
