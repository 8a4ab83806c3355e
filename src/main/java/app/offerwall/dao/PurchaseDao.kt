package app.offerwall.dao

/** Data access for the Purchase table (order_id is the key); PurchaseDaoImpl implements it on Room. */
interface PurchaseDao {
    suspend fun insert(purchase: Purchase2)

    suspend fun delete(purchase: Purchase2)

    /**
     * Matches the stored row by order_id, the key.
     */
    suspend fun update(purchase: Purchase2)

    suspend fun findByOrderId(orderId: String): Purchase2

    suspend fun getAll(): List<Purchase2>
}
