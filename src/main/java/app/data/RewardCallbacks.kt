package app.data

import org.json.JSONObject
import wendu.webviewjavascriptbridge.WVJBWebView

// The rewarded video's callbacks tell the page (service "v") what happened; a null view hears nothing.

fun onRewardLoaded(view: WVJBWebView?) = tellPage(view, "loaded")

fun onRewardClosed(view: WVJBWebView?) = tellPage(view, "closed")

fun onRewardGranted(view: WVJBWebView?) = tellPage(view, "granted")

/**
 * Sends {"ServiceName":"v","Data":state} through the NativeCallJS handler. The page tells the
 * callbacks apart only by Data.
 */
private fun tellPage(view: WVJBWebView?, state: String) {
    view?.callHandler("NativeCallJS", JSONObject().put("ServiceName", "v").put("Data", state))
}
