/*
 * Holds terms text for the web view and turns JavaScript bridge messages into ad requests.
 * handleJsMessage reads the message's Data field as nested JSON and branches on its Type. A
 * RewardVideo with non-empty CustomData installs web-view callbacks on the interstitial manager,
 * passes the custom data to the mediation SDK as server parameters and checks for a rewarded
 * video. An InterstitialAd without Force checks for a ready interstitial. Each check first marks
 * its request pending and clears that flag only when an ad is available, and SDK errors are logged
 * and count as unavailable.
 */
package app.data

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ads.mediation.MediationController
import app.ads.mediation.logging.SdkLogger
import common.json.toJson
import d.i.c.b
import d.i.d.g2.h_2
import wendu.webviewjavascriptbridge.WVJBWebView

class WebViewModel : ViewModel() {
    /**
     * Filled by queryUrl with the terms value from the stored config.
     */
    val termsData = MutableLiveData<String>()

    fun handleJsMessage(dataString: String?, webView: wendu.webviewjavascriptbridge.WVJBWebView?) {
        val apiTag = SdkLogger.Tag.API
        val oData = dataString.toJson()
        // Data and Type are required, since getString throws when they are missing, while
        // CustomData defaults to an empty string and Force to false.
        val oDataB = oData.getString("Data")
        val data = oDataB.toJson()
        val intersManager = InterstitialManager.getInstance()
        val oType = data.getString("Type")
        val customData = data.optString("CustomData")
        val force = data.optBoolean("Force")
        when (oType) {
            "RewardVideo" -> {
                // An empty CustomData skips the whole reward flow, so no listener is installed and
                // no flag changes.
                if (customData.isNotEmpty()) {
                    val listener = InterstitialManager.Listener()
                    RewardConfigBlock(webView).invoke(listener)
                    intersManager.listener = listener
                    // onFailed was just set to the shared no-op by RewardConfigBlock, so this call
                    // has no effect.
                    listener.onFailed?.invoke()
                    intersManager.setRewardPending(true)
                    val params = HashMap<String, String>().apply {
                        put("data", customData)
                    }
                    // Hand the custom data to the ad SDK as rewarded video server parameters
                    val sdk = MediationController.getInstance()
                    try {
                        if (params.size != 0) {
                            val logMessage = sdk.name + ":setRewardedVideoServerParameters(params:" + params.toString() + ")"
                            sdk.logger.log(apiTag, logMessage, 1)
                            sdk.rewardedVideoServerParameters = HashMap(params)
                        }
                    } catch (e: Exception) {
                        // A failure here is only logged, and the availability check below still
                        // runs.
                        sdk.logger.logException(apiTag, sdk.name + ":setRewardedVideoServerParameters(params:" + params.toString() + ")", e)
                    }
                    // Check whether a rewarded video is available and report the result
                    val rewardSdk = MediationController.getInstance()
                    var available = false
                    try {
                        // In the new flow, availability comes from newRewardedVideoManager; a null
                        // manager counts as unavailable.
                        available = if (rewardSdk.newRewardedVideoFlow) {
                            val manager = rewardSdk.newRewardedVideoManager
                            manager != null && manager.isAvailable()
                        } else {
                            rewardSdk.rewardedVideoManager.isAvailable()
                        }
                        val eventData = h_2.r(false)
                        if (rewardSdk.newRewardedVideoFlow) {
                            rewardSdk.addToEventData(eventData, arrayOf(arrayOf<Any?>("programmatic", rewardSdk.programmatic)))
                        }
                        // Only the event code depends on availability; both codes carry the same
                        // event data.
                        val event = b(if (available) 1101 else 1102, eventData)
                        d.i.d.y1.g_2.z().k(event)
                        rewardSdk.logger.log(apiTag, "isRewardedVideoAvailable():$available", 1)
                    } catch (e: Throwable) {
                        rewardSdk.logger.log(apiTag, "isRewardedVideoAvailable():$available", 1)
                        rewardSdk.logger.logException(apiTag, "isRewardedVideoAvailable()", e)
                        available = false
                    }
                    // When no rewarded video is available, the reward stays marked pending.
                    if (available) {
                        d.h.a.a.a.g.b.f0()
                        intersManager.setRewardPending(false)
                    }
                }
            }
            "Offerwall" -> {
            }
            "InterstialAd" -> {
                // A forced request skips the check entirely and leaves the interstitial pending
                // flag unchanged.
                if (force.not()) {
                    intersManager.setInterPending(true)
                    // Check whether an interstitial is ready and report the result
                    val sdk = MediationController.getInstance()
                    var result = false
                    try {
                        // In both flows a null manager counts as not ready.
                        result = if (sdk.newInterstitialFlow) {
                            val demand = sdk.newInterstitialManager
                            demand != null && demand.isAvailable()
                        } else {
                            val manager = sdk.interstitialManager
                            manager != null && manager.isAvailable()
                        }
                        val eventData = h_2.s(false, sdk.newInterstitialFlow, 1)
                        val event = b(if (result) 2101 else 2102, eventData)
                        d.i.d.y1.d_2.z().k(event)
                        sdk.logger.log(apiTag, "isInterstitialReady():$result", 1)
                    } catch (e: Throwable) {
                        sdk.logger.log(apiTag, "isInterstitialReady():$result", 1)
                        sdk.logger.logException(apiTag, "isInterstitialReady()", e)
                        // As in the reward path, any failure leaves the interstitial marked
                        // pending.
                        result = false
                    }
                    if (result) {
                        d.h.a.a.a.g.b.f0()
                        intersManager.setInterPending(false)
                    }
                }
            }
        }
    }

    /**
     * Points the listener's load, close and reward callbacks at onRewardLoaded, onRewardClosed and
     * onRewardGranted with the captured web view, which may be null, and sets onFailed to the
     * shared no-op.
     */
    class RewardConfigBlock(private val view: WVJBWebView?) : (InterstitialManager.Listener) -> Unit {
        override fun invoke(listener: InterstitialManager.Listener) {
            listener.apply {
                onFailed = UnitAction.instance
                onLoaded = { onRewardLoaded(view) }
                onClosed = { onRewardClosed(view) }
                onRewardGranted = { onRewardGranted(view) }
            }
        }
    }
}
