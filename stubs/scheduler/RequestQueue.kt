// Stands for OkHttp's TaskRunner (okhttp3.internal.concurrent): tasks queued by its TaskQueues run
// on its backend's thread pool; its runnable (TaskRunnable's else case) runs them until none is left.
package scheduler

import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Logger

class RequestQueue(val backend: Backend) {
    private val ready = ArrayDeque<Task>()

    /** The next task to run, taken off the queue, or null. Called holding this runner's lock. */
    fun awaitTaskToRun(): Task? = ready.removeFirstOrNull()

    internal fun schedule(task: Task) = synchronized(this) { ready.addLast(task) }

    /** Stands for TaskRunner.RealBackend: executor is its thread pool. */
    class Backend(@JvmField val executor: ThreadPoolExecutor)

    companion object {
        val logger: Logger = Logger.getLogger(RequestQueue::class.java.name)

        /** Runs task under its name as the thread's name. */
        fun runTask(queue: RequestQueue, task: Task) {
            val thread = Thread.currentThread()
            val oldName = thread.name
            thread.name = task.name
            try {
                task.runOnce()
            } finally {
                thread.name = oldName
            }
        }
    }
}

/** Stands for OkHttp's TaskQueue: a named queue of one runner. */
class TaskQueue(private val runner: RequestQueue, val name: String) {
    fun execute(name: String, block: () -> Unit) {
        val task = object : Task(name) {
            override fun runOnce() = block()
        }
        task.queue = this
        runner.schedule(task)
    }
}

/** Stands for OkHttp's Task: named work of one queue. */
abstract class Task(val name: String) {
    var queue: TaskQueue? = null

    abstract fun runOnce()
}
