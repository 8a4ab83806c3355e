/*
 * Singleton that answers the web page's data needs and fans attribution results out to registered
 * screens. Attribution arrives through onAttributesUpdated, because the notifier started in init
 * is given this object as its listener, and it reaches every screen added through register.
 * loadConfig does its file read on the IO dispatcher, while loadAppInfo runs on the caller's
 * context.
 */
package app.data

import android.os.Build
import android.provider.Settings
import app.jupiter.sdk.AppContextHolder
import app.jupiter.sdk.AttributeListenerNotifier
import app.jupiter.sdk.FirstLaunchSaver
import app.jupiter.sdk.InstallIdLoader
import app.jupiter.sdk.Tracker
import app.main.RepositoryListener
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object Repository : Tracker.AttributeListener {
    /**
     * Delivery follows registration order; register keeps a screen from being added twice.
     */
    val listeners: MutableList<RepositoryListener> = mutableListOf()

    // The first screen touches the repository at start: the install id and first-launch record, then attribution,
    // whose answer reaches the registered listeners on the main thread.
    init {
        GlobalScope.launch(Dispatchers.Main) {
            InstallIdLoader.load()
            FirstLaunchSaver.save()
            AttributeListenerNotifier(this@Repository).notifyListener()
        }
    }

    fun register(listener: RepositoryListener) {
        // The contains check, by equals, makes a repeated register a no-op, so a screen hears each
        // update once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun onAttributesUpdated(attributes: JSONObject) {
        // Every listener receives the same JSONObject instance.
        listeners.forEach { it.onAttributesUpdated(attributes) }
    }

    /** The app's config, shipped as the asset config.json. */
    suspend fun loadConfig(): String = withContext(Dispatchers.IO) {
        // use closes the reader after readText; a missing asset makes the open call throw out of
        // this suspend function to the caller.
        AppContextHolder.getContext().assets.open("config.json").bufferedReader().use { it.readText() }
    }

    suspend fun loadAppInfo(): AppInfo {
        // AppContextHolder must have been set first, or its lateinit context throws
        // UninitializedPropertyAccessException.
        val context = AppContextHolder.getContext()
        val locale = Locale.getDefault()
        val metrics = context.resources.displayMetrics
        // A null ANDROID_ID or versionName becomes an empty string. iosVersion carries the release
        // name, such as "13", while systemVersion carries the API level, such as "33". A 1080 by
        // 2340 display with density 2.75 gives resolution "1080x2340" and scale 2.75.
        return AppInfo(
            deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "",
            adid = app.jupiter.sdk.Repository.getGoogleAdvertisingId(),
            acceptLanguage = locale.toLanguageTag(),
            bundleId = context.packageName,
            appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "",
            iosVersion = Build.VERSION.RELEASE,
            displayName = context.applicationInfo.loadLabel(context.packageManager).toString(),
            platform = "android",
            systemVersion = Build.VERSION.SDK_INT.toString(),
            localeId = locale.toString(),
            currentLanguage = locale.language,
            scale = metrics.density,
            resolution = "${metrics.widthPixels}x${metrics.heightPixels}"
        )
    }
}
