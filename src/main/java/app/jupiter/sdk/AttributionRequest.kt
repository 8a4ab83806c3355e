/*
 * Builds the attribution body from the package name and version, advertising id, stored Jupiter id
 * and a fixed SDK version, then posts it encrypted. Callers write AttributionRequest() because
 * invoke is an operator.
 */
package app.jupiter.sdk

import org.json.JSONObject

object AttributionRequest {
    suspend operator fun invoke(): String {
        val requestJSONObject = JSONObject()
        requestJSONObject.put("bundleId", HttpUtil.appContext.packageName)
        requestJSONObject.put("appVersion", HttpUtil.appContext.packageManager.getPackageInfo(HttpUtil.appContext.packageName,0).versionName)
        requestJSONObject.put("deviceId", Repository.getGoogleAdvertisingId())
        requestJSONObject.put("appJupiterId", Repository.getAppJupiterId())
        requestJSONObject.put("appJupiterVersion", "1.0.0")
        val requestContent = requestJSONObject.toString()
        // The result is the decrypted reply, or an empty string on network, decryption or HMAC
        // failure.
        return HttpUtil.sendRequest(requestContent, "${HttpUtil.baseUrl}/attribution", "requestAttribution")
    }
}
