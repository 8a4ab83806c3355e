/*
 * Parses a JavaScript event payload to JSON and forwards it to the tracker under the fixed type
 * "JSEvent".
 */
package app.data

import app.jupiter.sdk.Tracker
import common.json.toJson

suspend fun sendEvent(eventData: String?) {

    val obj = eventData.toJson()
    val type = "JSEvent"
    Tracker.sendEvent(type, obj)
}
