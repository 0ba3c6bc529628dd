// Stands for Room's InvalidationTracker.ObserverWrapper: told the ids of the tables that changed.
package room

fun interface InvalidationObserver {
    fun onInvalidated(tableIds: Set<Int>)
}
