package com.bumptech.glide

import org.json.JSONObject

/** The app's JSON text helper (a shrinker-made name). */
object e_2 {
    /** JSON object text as a map whose arrays are lists; throws on text that is not an object. */
    @JvmStatic
    fun O(json: String): Map<String, Any> = c_2.u(JSONObject(json))
}
