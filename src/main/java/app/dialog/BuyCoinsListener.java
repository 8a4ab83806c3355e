/*
 * Dialog button handler that spends 5 coins. With fewer coins it only shows a toast; otherwise it
 * saves the reduced balance, notifies every registered CoinsListener and then calls the
 * PurchaseCallback.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import app.billing.CoinsListener;
import app.billing.CoinsStore;

import java.util.Iterator;

public final class BuyCoinsListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final PurchaseCallback callback;

    public BuyCoinsListener(Activity activity, PurchaseCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (CoinsStore.instance.getCoins() < 5) {
            Toast.makeText(activity, "Buy some coins first.", Toast.LENGTH_SHORT).show();
        }
        else {
            // Example: 12 coins becomes 7; apply writes to disk later, but the preferences return
            // the new value at once to the read in the loop below.
            int coins = CoinsStore.instance.getCoins() - 5;
            if(coins<0)coins=0;
            CoinsStore.preferences.edit().putInt("key.coins", coins).apply();
            Iterator<CoinsListener> iterator = CoinsStore.coinListeners.iterator();
            while (iterator.hasNext()) iterator.next().onCoinsChanged(CoinsStore.preferences.getInt("key.coins", 100));
            callback.onCoinsSpent();
        }
    }
}
