/*
 * Hosts a page loaded into a bridge view and answers the page's named requests for app info,
 * events, purchases, purchase checks, ads, the offerwall and the terms page. The bridge is handed
 * to BillingManager and OfferwallManager on create and taken back on destroy, so they reach the
 * page only while this screen lives. Coroutines run in a main-thread scope that onDestroy cancels.
 * A second, plain web view loads the terms URL from the view model and is shown on request until
 * Back hides it.
 */
package com.like.ui

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.billing.BillingManager
import app.data.OfferwallManager
import app.data.WebViewModel
import app.data.checkPurchase
import app.data.queryUrl
import app.data.sendAppInfo
import app.data.sendEvent
import app.layout.WebViewBindings
import com.photo.collage.editor.dongfeld.R
import com.tapjoy.Tapjoy
import common.json.toJson
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The web page in the bridge view, with a handler for each thing the page asks the app; the terms page is shown in
 * the plain web view. The loading animation plays until the page has loaded.
 */
class WebActivity : AppCompatActivity() {
    private val scope = MainScope()
    lateinit var bindings: WebViewBindings
    lateinit var viewModel: WebViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        bindings = WebViewBindings(
            findViewById(R.id.root), findViewById(R.id.animationView), findViewById(R.id.button),
            findViewById(R.id.customEdit), findViewById(R.id.bridge), findViewById(R.id.webView)
        )
        viewModel = ViewModelProvider(this).get(WebViewModel::class.java)
        val bridge = bindings.bridge
        BillingManager.webView = bridge
        OfferwallManager.getInstance().also {
            it.activity = this
            it.webView = bridge
        }
        // Each new terms value reloads the plain web view, even while it is not visible.
        viewModel.termsData.observe(this) { bindings.webView.loadUrl(it) }
        // queryUrl runs in this screen's scope, so it stops if the activity is destroyed first.
        scope.launch { queryUrl(viewModel) }

        bridge.registerHandler("sendAppInfo") { _, callback -> scope.launch { sendAppInfo(callback) } }
        bridge.registerHandler("sendEvent") { data, _ -> scope.launch { sendEvent(data) } }
        bridge.registerHandler("buyProduct") { data, _ ->
            // a purchase made from the page is reported back to the page
            BillingManager.localCoinsMode = false
            // Data that does not parse gives an empty product_id. If the map is not filled yet or
            // lacks that product, null is passed on.
            BillingManager.launchBillingFlow(BillingManager.skuDetailsMap?.get(data.toJson().optString("product_id")), this)
        }
        bridge.registerHandler("checkPurchase") { data, _ -> scope.launch { checkPurchase(data, bridge) } }
        bridge.registerHandler("showAd") { data, _ -> viewModel.handleJsMessage(data, bridge) }
        bridge.registerHandler("showOfferwall") { _, _ -> showOfferwall() }
        bridge.registerHandler("showTerms") { _, callback ->
            bindings.webView.visibility = View.VISIBLE
            // Replies with the current terms value, which may still be null if queryUrl has not
            // set it.
            callback.onResult(viewModel.termsData.value)
        }
        bridge.webViewClient = object : WebViewClient() {
            // Runs for every page the bridge finishes, including later navigations.
            override fun onPageFinished(view: WebView, url: String) {
                bindings.animationView.visibility = View.GONE
            }
        }
        bridge.loadUrl(getString(R.string.web_page_url))
    }

    /** Shows the offerwall when its content is ready; until then the request stays asked for. */
    private fun showOfferwall() {
        val manager = OfferwallManager.getInstance()
        // The flag is set before any branch, so it is already on whenever a connection or content
        // request begins. With no placement and no connection, only the flag changes.
        manager.showWhenReady = true
        val placement = manager.placement
        when {
            placement == null -> if (Tapjoy.isConnected()) manager.onConnectSuccess()
            placement.isContentReady -> placement.showContent()
            else -> placement.requestContent()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back closes the terms view first and leaves the screen only when it is hidden.
        if (bindings.webView.visibility == View.VISIBLE) bindings.webView.visibility = View.GONE
        else super.onBackPressed()
    }

    override fun onDestroy() {
        // Cancelling first stops pending coroutines before the managers lose their references to
        // this screen.
        scope.cancel()
        BillingManager.webView = null
        OfferwallManager.getInstance().also {
            it.activity = null
            it.webView = null
        }
        super.onDestroy()
    }
}
