/*
 * Plain mutable holder for one saved store purchase, read and written through PurchaseDao. Every
 * field is a boxed type, so any column can be null.
 */
package app.offerwall.dao;

/** One row of the Purchase table: a store purchase as it was saved. order_id is the key. */
public final class Purchase2 {
    public Boolean acknowledged;
    public String appVersion;
    public String bundleId;
    public String orderId;
    public String price;
    public String productId;
    /**
     * Boxed so that a missing state stays null instead of becoming 0.
     */
    public Integer purchaseState;
    public Long purchaseTime;
    public String purchaseToken;

    /**
     * Several parameters in a row are Strings, so swapping two of them still compiles; keep the
     * argument order the same as the field order.
     */
    public Purchase2(Boolean acknowledged, String appVersion, String bundleId, String orderId, String price,
            String productId, Integer purchaseState, Long purchaseTime, String purchaseToken) {
        this.acknowledged = acknowledged;
        this.appVersion = appVersion;
        this.bundleId = bundleId;
        this.orderId = orderId;
        this.price = price;
        this.productId = productId;
        this.purchaseState = purchaseState;
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
    }
}
