// Stand-in for the event transport's TransportBackend: adds its own data to an event.
package app.transport.backends

import app.transport.model.TransportEvent

fun interface DecoratingBackend {
    fun decorate(event: TransportEvent): TransportEvent
}
