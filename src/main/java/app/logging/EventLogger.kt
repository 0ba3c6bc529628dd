package app.logging

import android.content.Context
import util.AppUtils

/** Logs the app's events, a name and a value, to the app log. */
class EventLogger {
    fun log(context: Context, event: String, value: Any?) = AppUtils.log("event $event: $value")
}
