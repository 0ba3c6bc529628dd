// Stand-in for ExoPlayer 2.17.1's Assertions and Log.w, EventLogger, and ListenerSet's listener
// holder and iteration-finished event.
package util

import android.util.Log
import com.google.android.exoplayer2.util.FlagSet
import trackselection.TrackSelectorImpl

object Checks {
    fun checkState(expression: Boolean) = check(expression)

    fun <T : Any> checkNotNull(reference: T?): T = reference ?: throw NullPointerException()

    fun logWarning(tag: String, message: String, throwable: Throwable) {
        Log.w(tag, message, throwable)
    }
}

/**
 * Logs nothing and listens to nothing in this stub, unlike ExoPlayer's EventLogger, which logs
 * player events.
 */
class EventLogger(trackSelector: TrackSelectorImpl?)

class ListenerHolder(val listener: Any) {
    var released = false
    var needsIterationFinishedEvent = false
    val flagsBuilder = FlagSet.Builder()
}

fun interface IterationListener {
    fun onIterationFinished(listener: Any, flags: FlagSet)
}
