/*
 * Callback contract for objects told the new coin balance.
 */
package app.billing

interface CoinsListener {
    fun onCoinsChanged(coins: Int)
}
