package app.billing

// The store product ids of the coin packs, queried when the billing client connects
object BillingSkus {
    /**
     * Each id must match a product id defined in the store.
     */
    val skuList: List<String> = listOf("coins_100", "coins_500", "coins_1000")
}
