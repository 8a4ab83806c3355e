/*
 * Posts a caller-built JSON object to the event endpoint through sendRequest's encrypted path.
 */
package app.jupiter.sdk

import org.json.JSONObject

class EventRequest(private val requestJSONObject: JSONObject) {
    suspend operator fun invoke() = HttpUtil.sendRequest(requestJSONObject.toString(), "${HttpUtil.baseUrl}/event", "sendEvent")
}
