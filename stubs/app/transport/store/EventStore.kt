// Stand-in for the event transport's event store, which is also its synchronization guard: keeps
// the events persisted in its critical sections.
package app.transport.store

import app.runnables.CriticalSectionTask
import app.transport.model.EventContext
import app.transport.model.TransportEvent

class EventStore {
    val events = ArrayList<Pair<EventContext, TransportEvent>>()

    @Synchronized
    fun runCriticalSection(section: CriticalSectionTask) = section.run()

    fun persist(context: EventContext, event: TransportEvent) {
        events.add(context to event)
    }
}
