/*
 * Runs in-app purchases through the Play Billing client, with this one object acting as every
 * billing callback. initBilling builds the client and connects. Once setup finishes, details for
 * BillingSkus.skuList are fetched and cached in skuDetailsMap, and a lost connection triggers a
 * reconnect. launchBillingFlow starts a purchase and remembers the chosen product. Each purchased
 * item reported back is consumed; on consumption the purchase is saved to the database off the
 * calling thread, tracked, then either credited as coins or sent to the web page, depending on
 * localCoinsMode.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

import app.jupiter.sdk.AppContextHolder
import app.jupiter.sdk.Tracker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

import java.util.ArrayList
import java.util.HashMap

import wendu.webviewjavascriptbridge.WVJBWebView

object BillingManager : PurchasesUpdatedListener, BillingClientStateListener, ConsumeResponseListener,
    SkuDetailsResponseListener {
    /**
     * Must be set by initBilling before any other method runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var billingClient: BillingClient
    /**
     * Page that receives NativeCallJS messages; while it is null those messages are skipped.
     */
    var webView: WVJBWebView? = null
    /**
     * Null until the first OK product-details response, then replaced as a whole on each later OK
     * response.
     */
    var skuDetailsMap: HashMap<String, SkuDetails>? = null
    /**
     * Set for each purchased item just before it is consumed; onConsumeResponse reads its fields.
     */
    var lastPurchase: Purchase? = null
    /**
     * Product passed to the last launchBillingFlow call; supplies price and product id when a
     * consumption completes.
     */
    var selectedSku: SkuDetails? = null

    // true: a finished purchase is credited as local coins; false: it is reported to the web page
    var localCoinsMode = true
    /**
     * Amount added to the stored balance when a purchase is consumed in local coins mode.
     */
    var pendingCoins = 0

    /**
     * Fetched from AppContextHolder on every read rather than stored.
     */
    val context: Context
        get() = AppContextHolder.getContext()

    /**
     * Call once before launchBillingFlow; this object receives purchase updates for the client.
     */
    fun initBilling(context: Context) {
        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        // Starts connecting unless the client already reports ready; the outcome arrives in
        // onBillingSetupFinished.
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        // Only an OK code with a non-null list is processed; any other code, such as a user
        // cancellation, is reported to the page with ServiceName "i".
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            for (purchase in list) {
                // Pending purchases are skipped, so nothing is consumed or credited until the
                // state is PURCHASED.
                if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                    continue
                }
                lastPurchase = purchase
                val consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                // Consuming lets the same product be bought again; the result comes back in
                // onConsumeResponse.
                billingClient.consumeAsync(consumeParams, this)
            }

        } else if (webView != null) {
            val data = JSONObject()
            data.put("ServiceName", "i")
            //call JS with data
            webView!!.callHandler("NativeCallJS", data)
        }
    }

    fun launchBillingFlow(selected: SkuDetails?, activity: Activity) {
        // A null product, for example when details were never loaded, tells the page and offers
        // the user a dialog to open the Play Store.
        if (selected != null) {
            //save
            selectedSku = selected
            val params = BillingFlowParams.newBuilder()
                .setSkuDetails(selected)
                .build()
            billingClient.launchBillingFlow(activity, params)
        } else {
            if (webView != null) {
                val data = JSONObject()
                data.put("ServiceName", "i")
                webView!!.callHandler("NativeCallJS", data)
            }
            AlertDialog.Builder(activity)
                .setTitle("Google Service isn't running")
                .setMessage("Please open \"Google play\",then back to try again")
                .setPositiveButton("Open Google Play", StoreLauncher(activity))
                .setNegativeButton("Cancel", DialogDismisser.instance)
                .create()
                .show()
        }
    }


    /**
     * Closes the dialog and does nothing else; the shared instance serves the Cancel button.
     */
    class DialogDismisser : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        companion object {
            val instance = DialogDismisser()
        }
    }

    /**
     * Opens the Play Store app by package name, or shows a toast when no launch intent exists, as
     * when it is not installed.
     */
    class StoreLauncher(private val activity: Activity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {

            val intent =
                activity.packageManager.getLaunchIntentForPackage("com.android.vending")

            if (intent != null) activity.startActivity(intent) else {
                Toast.makeText(
                    activity, "Could not found Google Store", Toast.LENGTH_SHORT
                ).show()
            }

        }
    }

    /**
     * Fields are copied into locals before the coroutine starts, so the save uses values taken at
     * this moment.
     */
    override fun onConsumeResponse(billingResult: BillingResult, outToken: String) {
        val acknowledged = lastPurchase?.isAcknowledged
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        val appid = context.packageName
        val orderid = lastPurchase?.orderId ?: ""
        val price = selectedSku?.price
        val purchaseState = lastPurchase?.purchaseState
        val purchaseTime = lastPurchase?.purchaseTime
        val purchaseToken = lastPurchase?.purchaseToken
        val productId = selectedSku?.sku
        // The database insert runs on the IO dispatcher and is not awaited, so tracking and
        // crediting continue at once.
        GlobalScope.launch(Dispatchers.IO) {
            savePurchase(
                acknowledged,
                version,
                appid,
                orderid,
                price,
                productId,
                purchaseState,
                purchaseTime,
                purchaseToken
            )
        }
        // A missing price or product id is sent to the tracker as "Unknown".
        val cost = selectedSku?.price ?: "Unknown"
        val product = lastPurchase?.skus?.firstOrNull() ?: "Unknown"
        Tracker.sendPurchaseEvent(cost, product)
        // With coins mode off, the purchase details go to the page as a JSON object under "Data"
        // with ServiceName "o".
        if (!localCoinsMode) {
            val data = JSONObject()
            data.put("ServiceName", "o")
            data.put(
                "Data",
                JSONObject().apply {
                    put("bundle_id", lastPurchase?.packageName)
                    put(
                        "app_version",
                        AppContextHolder.getContext().packageManager.getPackageInfo(AppContextHolder.getContext().packageName, 0).versionName
                    )
                    put("bundle_id", lastPurchase?.packageName)
                    put("order_id", lastPurchase?.orderId)
                    put("product_id", selectedSku?.sku)
                    put(
                        "purchase_time",
                        lastPurchase?.purchaseTime
                    )
                    put("purchase_state", lastPurchase?.purchaseState)
                    put("purchase_token", lastPurchase?.purchaseToken)
                    put(
                        "acknowledged",
                        lastPurchase?.isAcknowledged
                    )
                }
            )
            if (webView != null) {
                webView!!.callHandler("NativeCallJS", data)
            }
        } else {
            // Adds pendingCoins to the stored balance, which defaults to 100 when unset: with
            // nothing saved and pendingCoins 50, 150 is written and each listener receives 150.
            val coins = CoinsStore.instance.getCoins() + pendingCoins
            CoinsStore.preferences.edit().putInt("key.coins", coins).apply()
            // Listeners get the value read back from preferences; apply updates the in-memory copy
            // at once, so this read returns the new total.
            CoinsStore.coinListeners.forEach { it.onCoinsChanged(CoinsStore.preferences.getInt("key.coins", 100)) }
        }
    }

    override fun onSkuDetailsResponse(
        billingResult: BillingResult,
        list: MutableList<SkuDetails>?
    ) {
        // A non-OK response leaves the previous map in place; an OK response with a null list
        // replaces it with an empty map.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val newSkuDetailsMap = HashMap<String, SkuDetails>()
            if (list != null) {
                for (skuDetails in list) {
                    // Keyed by product id; if an id repeats, the later entry wins.
                    newSkuDetailsMap[skuDetails.sku] = skuDetails
                }
            }

            skuDetailsMap = newSkuDetailsMap
        }
    }

    /**
     * Queries in-app product details for the configured list; the response lands in
     * onSkuDetailsResponse.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val skuList: List<String> = BillingSkus.skuList

        val skuDetailsParams = SkuDetailsParams.newBuilder()
            .setSkusList(ArrayList(skuList))
            .setType(BillingClient.SkuType.INAPP)
            .build()

        billingClient.querySkuDetailsAsync(skuDetailsParams, this)
    }

    /**
     * Reconnects immediately on each disconnect; a successful setup then queries product details
     * again.
     */
    override fun onBillingServiceDisconnected() {
        billingClient.startConnection(this)
    }
}
