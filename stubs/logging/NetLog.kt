// Stands for OkHttp's TaskLogger: the task runner's FINE log lines and its duration format.
package logging

import scheduler.RequestQueue
import scheduler.Task
import scheduler.TaskQueue

object NetLog {
    fun log(task: Task, queue: TaskQueue, message: String) {
        RequestQueue.logger.fine("${queue.name} ${String.format("%-22s", message)}: ${task.name}")
    }

    fun formatDuration(ns: Long): String = String.format(
        "%6s",
        when {
            ns < 999_500 -> "${(ns + 500) / 1_000} µs"
            ns < 999_500_000 -> "${(ns + 500_000) / 1_000_000} ms"
            else -> "${(ns + 500_000_000) / 1_000_000_000} s "
        }
    )
}
