// Stands for a library's loader callback told by TaskRunnable case 14 that its loader was released.
package loader

fun interface LoaderCallback {
    fun onLoaderReleased()
}
