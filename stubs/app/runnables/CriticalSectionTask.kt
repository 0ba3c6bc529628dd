// Stand-in for the event transport scheduler's critical section (kind 1): persists the event in
// the scheduler's store.
package app.runnables

import app.transport.model.EventContext
import app.transport.model.TransportEvent
import app.transport.scheduling.EventScheduler
import app.transport.store.EventStore

class CriticalSectionTask(
    private val scheduler: EventScheduler,
    private val context: EventContext,
    private val event: TransportEvent,
    val kind: Int
) : Runnable {
    override fun run() = (scheduler.guard as EventStore).persist(context, event)
}
