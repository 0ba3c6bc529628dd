// Stand-in for the event transport's TransportScheduleCallback: told null or the scheduling error.
package app.transport

fun interface ScheduleCallback {
    fun onSchedule(error: Exception?)
}
