/*
 * Holds identifiers for the process: the app ID from HttpUtil and the advertising ID, each cached
 * after first lookup, plus the first-launch flag read from shared preferences.
 */
package app.jupiter.sdk

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal object Repository {
    /**
     * The context is resolved from AppContextHolder on first use.
     */
    val context by lazy { AppContextHolder.getContext() }

    private var appJupiterId: String? = null
    private val appJupiterIdLock = Mutex()

    /**
     * The first result is kept for the process lifetime, so only the first call makes the request;
     * concurrent calls wait for it.
     */
    suspend fun getAppJupiterId(): String = withContext(Dispatchers.IO) {
        appJupiterIdLock.withLock {
            // If requestAppInfo throws, nothing is cached, so the next call tries the request
            // again.
            appJupiterId ?: (HttpUtil.requestAppInfo()).also { id ->
                appJupiterId = id
            }
        }
    }

    private var advertisingId: String? = null

    /**
     * Runs on IO because getAdvertisingIdInfo blocks; after the first lookup the stored value is
     * returned.
     */
    suspend fun getGoogleAdvertisingId(): String = withContext(Dispatchers.IO) {
        advertisingId ?: (AdvertisingIdClient
            .getAdvertisingIdInfo(context)
            .id).also { id -> advertisingId = id }
    }

    suspend fun isFirstLaunch(): Boolean = withContext(Dispatchers.IO) {
        // Defaults to true until FirstLaunchSaver writes false.
        context.getSharedPreferences("com.appjupiter.sdk.preferences", Context.MODE_PRIVATE)
            .getBoolean("com.appjupiter.sdk.preferences.isFirstLaunch", true)
    }
}
