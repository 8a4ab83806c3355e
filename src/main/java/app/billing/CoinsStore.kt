package app.billing

import android.content.Context
import android.content.SharedPreferences

import app.jupiter.sdk.AppContextHolder

class CoinsStore {

    fun getCoins(): Int {
        val c = preferences.getInt("key.coins", 100)
        return c
    }

    companion object {
        val instance = CoinsStore()

        val preferences: SharedPreferences = AppContextHolder.get()
            .getSharedPreferences("preferences_coins", Context.MODE_PRIVATE)

        var coinListeners: MutableList<CoinsListener> = mutableListOf()
    }
}
