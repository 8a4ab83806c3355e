/*
 * Builds an attribution request off the main thread, then passes its JSON form to the supplied
 * listener.
 */
package app.jupiter.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import common.json.toJson

internal class AttributeListenerNotifier(private val listener: Tracker.AttributeListener) {
    suspend fun notifyListener() {
        withContext(Dispatchers.IO) {
            // The request is built on the IO dispatcher.
            AttributionRequest()
        }.let {
            // Runs after withContext returns, so the listener is called on the caller's context.
            listener.onAttributesUpdated(it.toJson())
        }
    }
}
