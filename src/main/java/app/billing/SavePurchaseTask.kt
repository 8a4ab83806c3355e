/*
 * Builds a Purchase2 row from the purchase fields, any of which may be null, and inserts it
 * through the app database's purchase DAO; callers run it inside a coroutine.
 */
package app.billing

import com.like.db.AppDatabase

import app.offerwall.dao.Purchase2

suspend fun savePurchase(
    isAcknowledged: Boolean?,
    appVersion: String?,
    bundleId: String?,
    orderId: String?,
    price: String?,
    productId: String?,
    purchaseState: Int?,
    purchaseTime: Long?,
    purchaseToken: String?
) {
    val purchaseToSave = Purchase2(
        isAcknowledged,
        appVersion,
        bundleId,
        orderId,
        price,
        productId,
        purchaseState,
        purchaseTime,
        purchaseToken
    )

    AppDatabase.getInstance().purchaseDao
        .apply { insert(purchaseToSave) }
}
