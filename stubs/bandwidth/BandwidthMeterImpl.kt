// Stand-in for ExoPlayer 2.17.1's DefaultBandwidthMeter: only its event dispatcher's listener list.
package bandwidth

import java.util.concurrent.CopyOnWriteArrayList

class BandwidthMeterImpl {
    val eventDispatcher = EventDispatcher()

    class EventDispatcher {
        val listeners = CopyOnWriteArrayList<ListenerEntry>()
    }
}

class ListenerEntry(val listener: Any) {
    var released = false
}
