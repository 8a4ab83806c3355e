/*
 * Answers a JavaScript bridge request with device and app details from the repository. They are
 * packed as one flat JSON reply under ServiceName "a", with empty Data and Error and Status true.
 */
package app.data

import org.json.JSONObject
import wendu.webviewjavascriptbridge.WVJBWebView

suspend fun sendAppInfo(onJsCallbackHandler: WVJBWebView.ResponseCallback?) {
    val appInfo: AppInfo = Repository.loadAppInfo()
    JSONObject().also {
        it.put("device_id", appInfo.deviceId)
        it.put("adid", appInfo.adid)
        it.put("accept_language", appInfo.acceptLanguage)
        it.put("bundle_id", appInfo.bundleId)
        it.put("app_version", appInfo.appVersion)
        it.put("ios_version", appInfo.iosVersion)
        it.put("display_name", appInfo.displayName)
        it.put("platform", appInfo.platform)
        it.put("systemVersion", appInfo.systemVersion)
        it.put("localeId", appInfo.localeId)
        it.put("currentLanguage", appInfo.currentLanguage)
        it.put("scale", appInfo.scale)
        it.put("resolution", appInfo.resolution)
        it.put("ServiceName", "a")
        it.put("Data", "")
        it.put("Error", "")
        it.put("Status", true)
        // The reply is sent as a string, and nothing is sent when no callback was given.
        onJsCallbackHandler?.onResult(it.toString())
    }
}
