// Stands for a library's loading controller whose scheduled update runnable is TaskRunnable case 10.
package loading

abstract class LoadingController {
    var updateScheduled = false

    abstract fun update()
}
