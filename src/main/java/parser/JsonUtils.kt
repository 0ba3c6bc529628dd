package parser

import org.json.JSONArray
import org.json.JSONObject

/** The app's JSON helpers. */
object JsonUtils {
    /** A JSON object as a map; nested objects become maps, arrays lists. */
    @JvmStatic
    fun toMap(obj: JSONObject): Map<String, Any> = obj.keys().asSequence().associateWith { unwrap(obj.get(it)) }

    /** JSON object text as a map whose arrays are lists; throws on text that is not an object. */
    @JvmStatic
    fun toMap(json: String): Map<String, Any> = toMap(JSONObject(json))

    private fun unwrap(value: Any): Any = when (value) {
        is JSONObject -> toMap(value)
        is JSONArray -> (0 until value.length()).map { unwrap(value.get(it)) }
        else -> value
    }

    /**
     * The Representation objects of a DASH manifest in JSON (DashDocumentBuilder's form), Period by
     * Period and AdaptationSet by AdaptationSet. With inherit, a representation also takes the
     * string attributes (mimeType, codecs...) of its AdaptationSet that it lacks.
     */
    @JvmStatic
    fun dashRepresentations(manifest: JSONObject, inherit: Boolean): List<JSONObject> {
        val reps = ArrayList<JSONObject>()
        for (period in children(manifest.optJSONObject("MPD"), "Period")) {
            for (set in children(period, "AdaptationSet")) {
                for (rep in children(set, "Representation")) {
                    if (inherit) {
                        for (key in set.keys()) {
                            if (!rep.has(key) && set.get(key) is String) rep.put(key, set.get(key))
                        }
                    }
                    reps.add(rep)
                }
            }
        }
        return reps
    }

    private fun children(obj: JSONObject?, name: String): List<JSONObject> = when (val v = obj?.opt(name)) {
        is JSONObject -> listOf(v)
        is JSONArray -> (0 until v.length()).mapNotNull { v.optJSONObject(it) }
        else -> emptyList()
    }
}
