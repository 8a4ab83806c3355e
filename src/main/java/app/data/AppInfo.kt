package app.data

/**
 * What the web page learns about the app and the device (sendAppInfo hands it on).
 */
data class AppInfo(
    val deviceId: String,
    val adid: String,
    val acceptLanguage: String,
    val bundleId: String,
    val appVersion: String,
    val iosVersion: String,
    val displayName: String,
    val platform: String,
    val systemVersion: String,
    val localeId: String,
    val currentLanguage: String,
    val scale: Float,
    val resolution: String
)
