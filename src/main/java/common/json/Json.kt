package common.json

import org.json.JSONException
import org.json.JSONObject

/**
 * Parses the string as a JSON object; null, an empty string or text that is not an object gives an
 * empty object, so optString on the result reads "".
 */
fun String?.toJson(): JSONObject = try {
    JSONObject(this ?: "")
} catch (e: JSONException) {
    // Covers both malformed text and valid JSON that is not an object, such as an array.
    JSONObject()
}
