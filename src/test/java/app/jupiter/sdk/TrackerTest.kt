/*
 * Tests the HTTP client against a fresh local HttpServer for each test. The server records the
 * path, X-Sid and Content-Type of each request and answers 200 with a fixed 80-byte body. @Before
 * points HttpUtil.baseUrl at the server, and @After restores it from the jupiter.baseUrl system
 * property. awaitRequest consumes the recorded requests in order until the wanted path shows up.
 * The tests cover event sending, the attribution round trip to the listeners, and a broken or
 * refused connection yielding "".
 */
package app.jupiter.sdk

import app.data.Repository
import app.main.RepositoryListener
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackerTest {
    /** path, X-Sid and Content-Type of each request the local server got */
    private val seen = LinkedBlockingQueue<List<String?>>()
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            exchange.requestBody.readBytes()
            val headers = exchange.requestHeaders
            seen.add(listOf(exchange.requestURI.path, headers.getFirst("X-Sid"), headers.getFirst("Content-Type")))
            // a reply the client can't read (the secret stays hidden), so every answer is ""
            val reply = ByteArray(80) { it.toByte() }
            // The declared length matches the body that is written, so the client reads a complete
            // reply.
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
        HttpUtil.baseUrl = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stopServer() {
        server.stop(0)
        // The !! fails the teardown if the system property is not set.
        HttpUtil.baseUrl = System.getProperty("jupiter.baseUrl")!!
    }

    /** Waits for the next request at [path], checking the client's headers on every request on the way. */
    private fun awaitRequest(path: String) {
        while (true) {
            val request = seen.poll(10, TimeUnit.SECONDS)
            assertNotNull("no request at $path", request)
            // drop(1) removes the path and leaves the two header values, so every request on the
            // way is checked, not only the one waited for.
            assertEquals(listOf("YOUR_X_SID", "application/octet-stream"), request!!.drop(1))
            if (request[0] == path) return
        }
    }

    @Test
    fun eventAndPurchaseEventReachTheServerWithTheClientHeaders() {
        runBlocking { Tracker.sendEvent("JSEvent", JSONObject()) }
        awaitRequest("/event")
        // Clearing the queue stops the second wait from being satisfied by a leftover request from
        // the first call.
        seen.clear()

        Tracker.sendPurchaseEvent("0.99", "coins_100")
        awaitRequest("/event")
    }

    @Test
    fun attributionReachesTheServerAndItsAnswerTheRepositoryListeners() {
        val answers = mutableListOf<JSONObject>()
        // The listener must be registered before notifyListener runs, or it would miss the answer.
        Repository.register(object : RepositoryListener {
            override fun onAttributesUpdated(attributes: JSONObject) {
                answers.add(attributes)
            }
        })
        runBlocking { AttributeListenerNotifier(Repository).notifyListener() }
        awaitRequest("/attribution")
        // the unreadable answer reaches the listener as an empty object
        assertEquals("{}", answers.last().toString())
    }

    @Test
    fun aFailedRequestComesBackAsAnEmptyAnswer() {
        // the connection drops in the middle of the answer's body
        server.createContext("/cut") { exchange ->
            exchange.requestBody.readBytes()
            exchange.sendResponseHeaders(200, 80)
            exchange.responseBody.write(ByteArray(10))
            exchange.close()
        }
        // withTimeout makes a read that never finishes fail the test after 10 s.
        assertEquals("", runBlocking { withTimeout(10_000) { HttpUtil.sendRequest("{}", "${HttpUtil.baseUrl}/cut", "sendEvent") } })

        // The URL is captured before the server stops. The request then meets a refused
        // connection, which must also come back as "".
        val url = "${HttpUtil.baseUrl}/event"
        server.stop(0)
        assertEquals("", runBlocking { HttpUtil.sendRequest("{}", url, "sendEvent") })
    }
}
