package app.jupiter.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object Tracker {

    private val appContext by lazy { AppContextHolder.getContext() }

    // Builds the event payload and hands it off on the IO dispatcher
    suspend fun sendEvent(eventType: String, eventData: JSONObject) {

        val event = JSONObject()
        event.put("eventType", eventType)
        event.put("eventData", eventData)

        val startEventObject = JSONObject()
        startEventObject.put("bundleId", appContext.packageName)
        // versionName can be null, and JSONObject.put with null removes the key instead of storing
        // it.
        startEventObject.put("appVersion", appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName)
        // Both values may need a network request or an advertising ID lookup on first use. Later
        // events reuse the cached values.
        startEventObject.put("appJupiterId", Repository.getAppJupiterId())
        startEventObject.put("deviceId", Repository.getGoogleAdvertisingId())
        startEventObject.put("event", event)
        // SDK version, separate from the host app's appVersion.
        startEventObject.put("appJupiterVersion", "1.0.0")

        withContext(Dispatchers.IO) {
            EventRequest(startEventObject)()
        }
    }

    // Called from the billing callback, which can't suspend: the purchase event goes out on its own coroutine.
    fun sendPurchaseEvent(cost: String, product: String) {
        GlobalScope.launch(Dispatchers.IO) {
            PurchaseEventSender(null, false, product, cost).send()
        }
    }

    interface AttributeListener {
        fun onAttributesUpdated(attributes: JSONObject)
    }
}
