/*
 * Tests WebActivity's JavaScript bridge from the page's side. openFromHome clears the shared
 * InterstitialManager flags and the events recorded by g_2.z() and d_2.z(), so that tests do not
 * see each other's state, then opens the activity from the home button. call invokes a named
 * handler through the WVJBInterface object with callback id 7. answer waits for the script the app
 * evaluates in return and reads that id's WVJBResponse, and sentTo parses the JSON argument the
 * last script handed to a page function. The tests cover app info and terms, stored purchase
 * checks, analytics events, ad requests and the offerwall.
 */
package com.like.ui

import android.os.Looper
import android.view.View
import app.ads.mediation.MediationController
import app.data.InterstitialManager
import app.data.OfferwallManager
import app.jupiter.sdk.HttpUtil
import app.main.HomeActivity
import app.offerwall.dao.Purchase2
import com.like.db.AppDatabase
import com.photo.collage.editor.dongfeld.R
import com.sun.net.httpserver.HttpServer
import d.i.d.y1.d_2
import d.i.d.y1.g_2
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wendu.webviewjavascriptbridge.WVJBWebView

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    private lateinit var activity: WebActivity

    @Before
    fun openFromHome() {
        InterstitialManager.getInstance().apply { listener = null; rewardPending = false; interPending = false }
        g_2.z().events.clear()
        d_2.z().events.clear()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.btnWeb)!!.performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        assertTrue(home.isFinishing)
        activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
    }

    /**
     * A getter, so each access takes the shadow of the bridge view of the current test's activity.
     */
    private val page get() = shadowOf(activity.bindings.bridge)

    /** Calls a handler as the page does, through the bridge's WVJBInterface. */
    private fun call(handler: String, data: String) {
        (page.getJavascriptInterface("WVJBInterface") as WVJBWebView.PagePort).call(handler, data, "7")
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Polls every 10 ms, idling the main looper so results posted back from other threads are
     * delivered. It fails with what in the message once 10 s have passed.
     */
    private fun await(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("waited for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** What the page's global function [function] was handed by the last script the app sent. */
    private fun sentTo(function: String): JSONObject {
        // The marker must be followed by a JSON object and one closing character, which dropLast
        // removes. For example, a script ending "WVJBResponse",{"callbackId":"7"}) yields
        // {"callbackId":"7"}.
        val script = page.lastEvaluatedJavascript
        assertTrue(script, script.contains("\"$function\","))
        return JSONObject(script.substringAfter("\"$function\",").dropLast(1))
    }

    /** Calls [handler] and waits for its answer through the response callback. */
    private fun answer(handler: String, data: String): String? {
        // Compares against the script seen before the call, so only a newly evaluated script
        // counts as the answer.
        val before = page.lastEvaluatedJavascript
        call(handler, data)
        await("the answer to $handler") { page.lastEvaluatedJavascript != before }
        val response = sentTo("WVJBResponse")
        assertEquals("7", response.getString("callbackId"))
        // optString with a null fallback gives null when the response carries no data.
        return response.optString("data", null)
    }

    @Test
    fun pageGetsAppInfoAndTheTermsLink() {
        // The bridge page loads from the app's bundled assets at start.
        assertEquals("file:///android_asset/web/index.html", page.lastLoadedUrl)
        val info = JSONObject(answer("sendAppInfo", "{}")!!)
        assertEquals(activity.packageName, info.getString("bundle_id"))
        assertEquals("Photo Collage Editor", info.getString("display_name"))
        assertEquals("android", info.getString("platform"))
        assertEquals("a", info.getString("ServiceName"))
        assertTrue(info.getBoolean("Status"))
        assertTrue(info.getString("adid").isNotEmpty())

        // The test waits for the view model's terms config to load before asking showTerms, whose
        // answer is the terms link.
        await("the config") { activity.viewModel.termsData.value != null }
        val terms = "file:///android_asset/web/terms.html"
        assertEquals(terms, answer("showTerms", "{}"))
        // Besides answering, showTerms shows the second web view and loads the link in it.
        assertEquals(View.VISIBLE, activity.bindings.webView.visibility)
        assertEquals(terms, shadowOf(activity.bindings.webView).lastLoadedUrl)
    }

    @Test
    fun failedCheckOfAStoredOrderSendsItBackAndAnUnknownProductIsRefused() {
        // Seeds the database with a stored purchase under order id GPA.1, the order the check
        // below names.
        runBlocking {
            AppDatabase.getInstance().getPurchaseDao()
                .insert(Purchase2(true, "1.0", "bundle", "GPA.1", "0.99", "coins_100", 1, 123L, "token"))
        }
        val before = page.lastEvaluatedJavascript
        // The handler gets a JSON object whose Data field is itself a JSON string. A 500 status
        // for GPA.1 makes the app send the stored row back to the page.
        call("checkPurchase", JSONObject().put("Data", """{"httpStatusCode":500,"order_id":"GPA.1"}""").toString())
        await("the stored order") { page.lastEvaluatedJavascript != before }
        val sent = sentTo("NativeCallJS")
        assertEquals("o", sent.getString("ServiceName"))
        val purchase = sent.getJSONObject("Data")
        assertEquals("GPA.1", purchase.getString("order_id"))
        assertEquals("coins_100", purchase.getString("product_id"))
        assertEquals("token", purchase.getString("purchase_token"))

        // Buying coins_100 is answered under ServiceName "i" without any wait, which this test
        // takes as the refusal.
        call("buyProduct", """{"product_id":"coins_100"}""")
        assertEquals("i", sentTo("NativeCallJS").getString("ServiceName"))
    }

    @Test
    fun eventFromThePageReachesTheAnalyticsServer() {
        val paths = LinkedBlockingQueue<String>()
        // Port 0 lets the OS choose a free port. The handler records each request path and answers
        // 200 with no body, which is what -1 means.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            exchange.requestBody.readBytes()
            paths.add(exchange.requestURI.path)
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        // Points HttpUtil at the local server. The finally block restores it from the
        // jupiter.baseUrl system property so that later tests use the usual base.
        HttpUtil.baseUrl = "http://127.0.0.1:${server.address.port}"
        try {
            call("sendEvent", """{"page":"open"}""")
            // The page's event has to arrive as a request to /event.
            await("the event") { paths.contains("/event") }
        } finally {
            server.stop(0)
            HttpUtil.baseUrl = System.getProperty("jupiter.baseUrl")!!
        }
    }

    @Test
    fun adsAreNotAvailableAndStayPending() {
        val manager = InterstitialManager.getInstance()
        // An empty CustomData is refused: no listener is set, no reward is pending and nothing is
        // recorded.
        call("showAd", JSONObject().put("Data", """{"Type":"RewardVideo","CustomData":""}""").toString())
        assertNull(manager.listener)
        assertTrue(!manager.rewardPending && g_2.z().events.isEmpty())

        call("showAd", JSONObject().put("Data", """{"Type":"RewardVideo","CustomData":"coins"}""").toString())
        // A non-empty CustomData is passed to mediation as the "data" server parameter, one event
        // with id 1102 is recorded and a reward becomes pending.
        assertEquals(mapOf("data" to "coins"), MediationController.getInstance().rewardedVideoServerParameters)
        assertEquals(1102, g_2.z().events.single().id)
        assertTrue(manager.rewardPending)
        // the listener set up for the video tells the page
        manager.listener.onLoaded.invoke()
        assertEquals("loaded", sentTo("NativeCallJS").getString("Data"))

        // The interstitial request records id 2102 on the other recorder and sets interPending.
        call("showAd", JSONObject().put("Data", """{"Type":"InterstialAd","Force":false}""").toString())
        assertEquals(2102, d_2.z().events.single().id)
        assertTrue(manager.interPending)
    }

    @Test
    fun offerwallIsRequestedAndItsDismissalReachesThePage() {
        call("showOfferwall", "{}")
        val manager = OfferwallManager.getInstance()
        // The placement is read after the request, so the dismissal below reaches the listener
        // that the request set up.
        val placement = manager.placement
        assertTrue(manager.showWhenReady)
        // the SDK closes the offerwall
        placement.listener.onContentDismiss(placement)
        val sent = sentTo("NativeCallJS")
        assertEquals("t", sent.getString("ServiceName"))
        assertEquals("offerwall", sent.getString("Data"))
    }
}
