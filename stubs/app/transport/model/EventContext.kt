// Stand-ins for the event transport's TransportContext (names its backend) and EventInternal.
package app.transport.model

class EventContext(val backendName: String)

class TransportEvent
