// Stand-in for ExoPlayer 2.17.1's numbered lambdas run on a handler: 19 releases the analytics
// collector's listeners.
package tasks

import exo.AnalyticsCollector

class IndexedRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            19 -> (target as AnalyticsCollector).listeners.run {
                listeners.clear()
                released = true
            }
        }
    }
}
