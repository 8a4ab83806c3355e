/*
 * Keeps the coin balance in private shared preferences and returns 100 when none is stored;
 * BillingManager writes the balance and notifies the listeners held here.
 */
package app.billing

import android.content.Context
import android.content.SharedPreferences

import app.jupiter.sdk.AppContextHolder

class CoinsStore {

    fun getCoins(): Int {
        return preferences.getInt("key.coins", 100)
    }

    companion object {
        @JvmField
        val instance = CoinsStore()

        @JvmField
        val preferences: SharedPreferences = AppContextHolder.getContext()
            .getSharedPreferences("preferences_coins", Context.MODE_PRIVATE)

        @JvmField
        var coinListeners: MutableList<CoinsListener> = mutableListOf()
    }
}
