package config

import android.content.Context
import util.AppUtils

/**
 * The settings the app takes from its remote configuration ("fb_req_headers", "supported_urls"),
 * kept in the application's SharedPreferences. An unset key reads as "".
 */
object RemoteConfig {
    private const val PREFS = "remote_config"

    fun getString(key: String): String =
        AppUtils.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "") ?: ""
}
