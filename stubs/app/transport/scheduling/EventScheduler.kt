// Stand-in for the event transport's DefaultScheduler: its backends by name, its guard and logger.
package app.transport.scheduling

import java.util.logging.Logger

class EventScheduler(val backendRegistry: Map<String, Any>, val guard: Any) {
    companion object {
        val LOGGER: Logger = Logger.getLogger("EventScheduler")
    }
}
