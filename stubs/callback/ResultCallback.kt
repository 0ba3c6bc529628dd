// Stands for a library's result callback handed to TaskRunnable case 0 (completed with null).
package callback

fun interface ResultCallback {
    fun complete(value: Any?)
}
