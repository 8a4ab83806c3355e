/*
 * Builds a purchase or subscription event from the product, price and user, then hands it to
 * Tracker.sendEvent.
 */
package app.jupiter.sdk

import org.json.JSONObject

class PurchaseEventSender(
    private val userId: String?,
    private val isSubscription: Boolean,
    private val productId: String,
    private val price: String
) {

    suspend fun send() {
        // A null user falls back to the cached advertising ID.
        val userId = userId ?: Repository.getGoogleAdvertisingId()

        // The subscription flag picks which event name is sent.
        val eventType = if (isSubscription) "Subscribe" else "Purchase"

        val eventData = JSONObject()
        eventData.put("userId", userId)
        eventData.put("productId", productId)
        eventData.put("price", price)

        Tracker.sendEvent(eventType, eventData)
    }
}
