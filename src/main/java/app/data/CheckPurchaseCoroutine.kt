/*
 * Reconciles a purchase-check response with the stored purchase of the same order id. A status of
 * 200 inside the nested Data object writes the record back through the DAO. Any other or missing
 * status sends the record's fields to the page through the NativeCallJS bridge handler under
 * ServiceName "o".
 */
package app.data

import com.like.db.AppDatabase
import org.json.JSONObject
import wendu.webviewjavascriptbridge.WVJBWebView

suspend fun checkPurchase(responseJson: String?, webView: wendu.webviewjavascriptbridge.WVJBWebView) {
    val response = JSONObject(responseJson)
    // Data holds JSON as a string; if it is absent, optString gives an empty string and this
    // constructor throws.
    val data = JSONObject(response.optString("Data"))

    val procState = if (data.optInt("httpStatusCode", -1) == 200) 1 else 0
    val orderId = data.optString("order_id", "")

    val dao = AppDatabase.getInstance().getPurchaseDao()
    var disiredPurchase = dao.findByOrderId(orderId)

    if (procState == 0) {
        JSONObject().also { json ->
            json.put("ServiceName", "o")

            JSONObject().also { purchase ->
                purchase.put("bundle_id", disiredPurchase.bundleId)
                purchase.put("app_version", disiredPurchase.appVersion)
                purchase.put("order_id", disiredPurchase.orderId)
                purchase.put("product_id", disiredPurchase.productId)
                purchase.put("purchase_time", disiredPurchase.purchaseTime)
                purchase.put("purchase_state", disiredPurchase.purchaseState)
                purchase.put("purchase_token", disiredPurchase.purchaseToken)
                purchase.put("acknowledged", disiredPurchase.acknowledged)

                json.put("Data", purchase)
            }

            webView.callHandler("NativeCallJS", json)
        }
    } else {
        dao.update(disiredPurchase)
    }
}
