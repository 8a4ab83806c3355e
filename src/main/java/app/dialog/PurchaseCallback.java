/*
 * Called by BuyCoinsListener once 5 coins have been deducted and the listeners notified.
 */
package app.dialog;

public interface PurchaseCallback {
    void onCoinsSpent();
}
