/*
 * Joins byte arrays, and on first read of lazySecret decrypts an embedded Base64 ciphertext with
 * AES in ECB mode into a string.
 */
package app.jupiter.sdk

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

// Byte array helpers, plus a lazily decrypted secret string (empty if decryption fails)
internal object ByteUtils {
    /**
     * Copies a then b into a new array, e.g. [1,2] and [3] give [1,2,3].
     */
    fun concat(a: ByteArray, b: ByteArray): ByteArray {
        val aLen = a.size
        val bLen = b.size
        val c = ByteArray(bLen + aLen)
        System.arraycopy(a, 0, c, 0, aLen)
        System.arraycopy(b, 0, c, aLen, bLen)
        return c
    }

    /**
     * Lazy keeps whatever result the first read produced, so a failed decryption is not tried
     * again on later reads.
     */
    val lazySecret = lazy {
        var pKey = ""
        try {
            val cipherText = readKey()
            var sc = Cipher.getInstance("AES/ECB/PKCS5Padding")
            sc.init(Cipher.DECRYPT_MODE, SecretKeySpec("AES_KEY_PLACEHOLDER".toByteArray(), "AES"))
            val plainKey = sc.doFinal(cipherText)
            pKey = String(plainKey)
        } catch (e: Exception) {

        }
        return@lazy pKey
    }

    private fun readKey(): ByteArray {
        // NO_WRAP decodes the text as one unbroken line.
        return Base64.decode("m0B5hiDw5LoWrgvfRuBXPSVPZiULlx+QSDmohp5/fgiWrD/qG3zKzYAs/lkV6n41", Base64.NO_WRAP)
    }
}
