/*
 * Returns the install ID: a fresh random UUID that is stored when the first-launch flag is set,
 * otherwise the stored value.
 */
package app.jupiter.sdk

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

internal object InstallIdLoader {
    suspend fun load(): String? {
        // This loader never clears the flag, so every call made before FirstLaunchSaver.save runs
        // creates and stores a new UUID.
        return if (Repository.isFirstLaunch()) {
            UUID.randomUUID().toString().also { id ->
                val prefs: SharedPreferences = Repository.context.getSharedPreferences(
                    "com.appjupiter.sdk.preferences",
                    Context.MODE_PRIVATE
                )
                prefs.edit().putString("com.appjupiter.sdk.preferences.installId", id).apply()
            }
        } else {
            val prefs: SharedPreferences = Repository.context.getSharedPreferences(
                "com.appjupiter.sdk.preferences",
                Context.MODE_PRIVATE
            )
            // The return type is nullable because SharedPreferences.getString is declared
            // nullable.
            prefs.getString("com.appjupiter.sdk.preferences.installId", "")
        }
    }
}
