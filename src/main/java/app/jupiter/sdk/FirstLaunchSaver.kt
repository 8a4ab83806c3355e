/*
 * Writes false to the first-launch flag that Repository.isFirstLaunch reads, marking later
 * launches as not first.
 */
package app.jupiter.sdk

import android.content.Context

internal object FirstLaunchSaver {
    suspend fun save() {
        Repository.context.getSharedPreferences("com.appjupiter.sdk.preferences", Context.MODE_PRIVATE)
        .edit()
        .putBoolean("com.appjupiter.sdk.preferences.isFirstLaunch", false)
        .apply()
    }
}
