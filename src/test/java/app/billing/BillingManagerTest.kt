/*
 * Robolectric tests of the purchase path. The first test points HttpUtil.baseUrl at a local
 * HttpServer that queues each request path. It then feeds onPurchasesUpdated one pending and one
 * finished purchase. It checks that the coins go up, that a database row exists only for the
 * finished order, and that a request reaches /event. The finally block restores the URL and
 * removes the stored balance. The second test checks that launchBillingFlow shows an alert dialog
 * when there is no sku detail.
 */
package app.billing

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.jupiter.sdk.HttpUtil
import app.offerwall.dao.Purchase2
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.like.db.AppDatabase
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {
    /**
     * The purchase token is built from the order id, so the row for "GPA.finished" must carry
     * "token-GPA.finished". The empty second argument is the signature.
     */
    private fun purchase(orderId: String, state: Int) = Purchase(
        """{"orderId":"$orderId","packageName":"com.photo.collage.editor.dongfeld","productId":"coins_500",
           "purchaseTime":1700000000000,"purchaseState":$state,"purchaseToken":"token-$orderId"}""", "")

    /**
     * The row may be written after onPurchasesUpdated returns, so this polls every 50 ms.
     * withTimeout throws after 10 s, which fails the test instead of hanging it.
     */
    private fun storedRow(orderId: String): Purchase2? = runBlocking {
        withTimeout(10_000) {
            var row: Purchase2? = AppDatabase.getInstance().purchaseDao.findByOrderId(orderId)
            while (row == null) {
                delay(50)
                row = AppDatabase.getInstance().purchaseDao.findByOrderId(orderId)
            }
            row
        }
    }

    @Test
    fun aFinishedPurchaseIsConsumedStoredCreditedAndReported() {
        val paths = LinkedBlockingQueue<String>()
        // Port 0 lets the system choose a free port, which is read back through
        // server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            exchange.requestBody.readBytes()
            paths.add(exchange.requestURI.path)
            // A length of 0 sends the body chunked, and closing responseBody ends it.
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.close()
        }
        server.start()
        val baseUrl = HttpUtil.baseUrl
        HttpUtil.baseUrl = "http://127.0.0.1:${server.address.port}"
        try {
            BillingManager.localCoinsMode = true
            BillingManager.pendingCoins = 500
            val before = CoinsStore.instance.getCoins()

            // the store's own callback, with a pending purchase (state 4) before the finished one
            BillingManager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(),
                mutableListOf(purchase("GPA.pending", 4), purchase("GPA.finished", 0)))

            // The balance rises by 500 only once, though two purchases were delivered: the pending
            // one adds nothing.
            assertEquals(before + 500, CoinsStore.instance.getCoins())
            val row = storedRow("GPA.finished")!!
            assertEquals("token-GPA.finished", row.purchaseToken)
            assertEquals(Purchase.PurchaseState.PURCHASED, row.purchaseState)
            assertEquals("com.photo.collage.editor.dongfeld", row.bundleId)
            // The pending purchase leaves no row.
            assertNull(runBlocking { AppDatabase.getInstance().purchaseDao.findByOrderId("GPA.pending") })

            var path: String? = null
            // Other requests may come first, so paths are drained until /event appears. Each poll
            // waits up to 10 s, and a null result fails the test.
            while (path != "/event") {
                path = paths.poll(10, TimeUnit.SECONDS)
                assertTrue("no purchase event sent", path != null)
            }
        } finally {
            // the balance lives in a static preferences object that outlasts this test's application
            CoinsStore.preferences.edit().remove("key.coins").commit()
            server.stop(0)
            HttpUtil.baseUrl = baseUrl
        }
    }

    @Test
    fun withNoStoreAskingToBuyShowsTheServiceDialog() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Runs whatever setup posted to the main looper before the store state is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // the client started with the application found no store, so no coin pack has details
        assertNull(BillingManager.skuDetailsMap)

        // skuDetailsMap is null here, so launchBillingFlow receives null details.
        BillingManager.launchBillingFlow(BillingManager.skuDetailsMap?.get(BillingSkus.skuList[0]), activity)

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Google Service isn't running",
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }
}
