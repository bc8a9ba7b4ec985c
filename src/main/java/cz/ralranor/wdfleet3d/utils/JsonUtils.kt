/*
 * Rewrites JSON arrays of objects, where each top-level element must be a JSONObject. The helpers
 * either blank named keys, drop objects that contain them, or set values and append any keys that
 * were never found.
 */
package cz.ralranor.wdfleet3d.utils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object JsonUtils {

    @JvmStatic
    @Throws(JSONException::class)
    fun clearJsonObj(newJson: JSONArray, jo: JSONObject, vararg names: String) {
        var printObj = false

        for (name in names) {
            if (jo.has(name)) {
                val doc = JSONObject()
                doc.put(name, "")
                newJson.put(doc)
                printObj = true
            }
        }

        if (!printObj) {
            newJson.put(jo)
        }
    }

    @JvmStatic
    fun removeJsonObj(newJson: JSONArray, jo: JSONObject, vararg names: String) {
        var printObj = false

        for (name in names) {
            if (jo.has(name)) {
                printObj = true
            }
        }

        if (!printObj) {
            newJson.put(jo)
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun removeParams(s: String?, vararg names: String): JSONArray {
        val newJson = JSONArray()
        // getJSONObject throws JSONException for any element that isn't an object.
        val mJArray = JSONArray(s)
        val length = mJArray.length()
        for (i in 0 until length) {
            val jo = mJArray.getJSONObject(i)
            removeJsonObj(newJson, jo, *names)
        }
        return newJson
    }

    @Throws(JSONException::class)
    fun addParams(s: String?, vararg pairs: Pair<String, String>): JSONArray {
        val mJArray = JSONArray(s)

        // Keyed by the whole pair, this records which pairs matched at least one object; matching
        // objects are changed in place.
        val found = pairs.associateWith { false }.toMutableMap()

        val length = mJArray.length()
        for (i in 0 until length) {
            val jo = mJArray.getJSONObject(i)

            pairs.forEach { arg ->
                val key = arg.first
                val value = arg.second

                if (jo.has(key)) {
                    jo.put(key, value)
                    found[arg] = true
                }
            }
        }

        // Pairs never matched are appended as single-key objects, e.g. [{a:"1"}] with (a,"2") and
        // (b,"3") becomes [{a:"2"}, {b:"3"}].
        val argsToCreateInJson = found.filterNot { it.value }


        argsToCreateInJson.forEach { arg ->
            val key = arg.key.first
            val value = arg.key.second

            mJArray.put(JSONObject().put(key, value))
        }

        return mJArray
    }
}
