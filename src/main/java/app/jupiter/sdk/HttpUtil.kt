/*
 * Holds the shared HTTP setup for the SDK: the app context, one OkHttp client, the base address
 * and sendRequest, the path the requests in this package go through. sendRequest encrypts the JSON
 * text with AES/CBC and adds a fresh IV and an HMAC-SHA256 of the plain text in front. It then
 * posts the bytes and suspends until OkHttp's callback resumes it. The reply is split by the same
 * layout, decrypted and checked against its HMAC before the text is returned. Network, decryption
 * and HMAC failures come back as an empty string instead of an exception.
 */
package app.jupiter.sdk

import android.content.Context
import common.json.toJson
import java.io.IOException
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

object HttpUtil {
    /**
     * Read from AppContextHolder on first access and kept from then on.
     */
    val appContext: Context by lazy { AppContextHolder.getContext() }

    /**
     * One client serves all calls, so they share its connection pool.
     */
    private val client = OkHttpClient().newBuilder().build()

    /** The client's base address; the system property jupiter.baseUrl points it elsewhere (tests: this machine). */
    var baseUrl: String = System.getProperty("jupiter.baseUrl") ?: "https://api.appjupiter.com"

    /**
     * Runs on the IO dispatcher and returns the uuid found inside the reply's appInfo field.
     */
    suspend fun requestAppInfo(): String{
        return withContext(Dispatchers.IO) {
            val requestJSONObject = JSONObject()
            requestJSONObject.put("bundleId", appContext.packageName)
            requestJSONObject.put("appVersion", appContext.packageManager.getPackageInfo(appContext.packageName,0).versionName)
            requestJSONObject.put("appJupiterVersion", "1.0.0")

            val requestContent = requestJSONObject.toString()
            val responseContent = sendRequest(requestContent, "$baseUrl/app/info", "requestAppInfo")
            // appInfo comes as a JSON string nested in the reply, so it is parsed a second time to
            // reach uuid.
            val appInfoContent = responseContent.toJson().optString("appInfo")
            val uuid = appInfoContent.toJson().optString("uuid")
            uuid
        }
    }

    /**
     * Suspends the caller until OkHttp's callback runs; each call resumes once, either from
     * onFailure or from onResponse.
     */
    suspend fun sendRequest(requestContent: String, url: String, tag: String) = suspendCancellableCoroutine<String> { cancellableContinuation ->
        // Payload layout: IV (16 bytes) + HMAC-SHA256 of the plain text (32 bytes) + AES/CBC cipher text
        val byteCombined = try {
            // A new random IV per request makes equal plain texts encrypt differently; it travels
            // in the clear as the first 16 bytes.
            val byteIV = ByteArray(16).also { SecureRandom().nextBytes(it) }
            // The same secret keys both AES and HMAC. Its byte length must be a valid AES key size
            // (16, 24 or 32), or init throws and the outer catch posts an empty body.
            val byteSecret = ByteUtils.lazySecret.value.toByteArray()
            val byteData = requestContent.toByteArray()
            val byteCipherText = Cipher.getInstance("AES/CBC/PKCS5Padding").let {
                val secretKeySpec = SecretKeySpec(byteSecret, "AES")
                it.init(Cipher.ENCRYPT_MODE, secretKeySpec, IvParameterSpec(byteIV))
                it.doFinal(byteData)
            }
            val byteHMAC = try {
                Mac.getInstance("HmacSHA256").let {
                    it.init(SecretKeySpec(byteSecret, "HmacSHA256"))
                    it.doFinal(byteData)
                }
            } catch (e: Exception) {
                byteArrayOf()
            }
            // PKCS5 pads to the next 16-byte block: a 20-byte JSON text gives 32 bytes of cipher
            // text, so the payload is 16 + 32 + 32 = 80 bytes.
            ByteUtils.concat(ByteUtils.concat(byteIV, byteHMAC), byteCipherText)
        } catch (e: Exception) {
            byteArrayOf()
        }
        // The body carries no media type; the Content-Type header added below supplies it.
        val payLoad = byteCombined.toRequestBody(null, 0, byteCombined.size)

        val request: Request = Request.Builder()
            .url(url)
            .post(payLoad)
            .addHeader("X-Sid", "YOUR_X_SID")
            .addHeader("Content-Type", "application/octet-stream")
            .build()
        // enqueue runs the call on OkHttp's threads, so no thread is blocked while the coroutine
        // waits.
        client.newCall(request).enqueue(object: Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Network errors resume with an empty answer rather than throwing into the caller.
                cancellableContinuation.resume("")
            }

            override fun onResponse(call: Call, response: Response) {
                // A body cut short reads as no body, so the caller still gets its empty answer.
                val responseContent = try { response.body?.bytes() } catch (e: IOException) { null }
                // These offsets mirror the request layout: IV in bytes 0 to 15, HMAC in 16 to 47,
                // cipher text from 48 on.
                val hmacStart = 16
                val hmacEnd = hmacStart + 32
                val responseContentDecrypt = if(null != responseContent){
                    try {
                        // A reply shorter than 48 bytes makes copyOfRange throw, and bad padding
                        // makes doFinal throw; the catch turns both into an empty answer.
                        val byteIV = responseContent.copyOfRange(0, hmacStart)
                        val byteHMAC = responseContent.copyOfRange(hmacStart, hmacEnd)
                        val byteCipherText = responseContent.copyOfRange(hmacEnd, responseContent.size)
                        val byteData = Cipher.getInstance("AES/CBC/PKCS5Padding").let {cipher ->
                            val key = ByteUtils.lazySecret.value.toByteArray()
                            val secretKeySpec = SecretKeySpec(key, "AES")
                            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, IvParameterSpec(byteIV))
                            cipher.doFinal(byteCipherText)
                        }
                        val expectedHMAC = Mac.getInstance("HmacSHA256").let { mac ->
                            mac.init(SecretKeySpec(ByteUtils.lazySecret.value.toByteArray(), "HmacSHA256"))
                            mac.doFinal(byteData)
                        }
                        // The HMAC is checked over the decrypted plain text with a
                        // timing-independent comparison; a mismatch gives an empty answer.
                        if (MessageDigest.isEqual(expectedHMAC, byteHMAC)) String(byteData) else ""
                    } catch (e: Exception) {
                        ""
                    }
                }else{
                    ""
                }
                // The HTTP status is not checked, so any body goes through the same decryption and
                // returns text only if it verifies.
                cancellableContinuation.resume(responseContentDecrypt)
            }
       })
    }

}
