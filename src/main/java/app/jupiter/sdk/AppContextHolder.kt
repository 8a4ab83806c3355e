package app.jupiter.sdk

import android.content.Context

// The application context, set once by the Application at start and read by the app's singletons
object AppContextHolder {
    private lateinit var context: Context

    fun set(context: Context) {
        // Only the application context is kept, so no activity is held beyond its screen.
        this.context = context.applicationContext
    }

    /**
     * Throws UninitializedPropertyAccessException if read before set().
     */
    fun getContext(): Context = context
}
