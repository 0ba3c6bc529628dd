// Stands for a library's completable task handed to TaskRunnable case 3 (completed with null).
package task

fun interface ControlledTask {
    fun complete(value: Any?)
}
