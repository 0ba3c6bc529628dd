// Stand-ins for WorkManager internals: Scheduler (cancels and schedules work by spec id) and
// Schedulers.schedule (hands the database's enqueued work to every scheduler).
package app.work

import androidx.work.impl.WorkDatabase

interface WorkScheduler {
    fun cancel(workSpecId: String)

    fun schedule(workSpecIds: List<String>)
}

object WorkSchedulers {
    fun schedule(configuration: androidx.work.Configuration, workDatabase: WorkDatabase, schedulers: List<WorkScheduler>) {
        for (scheduler in schedulers) scheduler.schedule(workDatabase.enqueued)
    }
}
