/*
 * Shows a confirm dialog before a paid action. The positive button hands the activity and the
 * callback to BuyCoinsListener, and the negative button uses the shared DismissListener instance.
 * Nothing else happens until the user presses a button.
 */
package collage.editor.app.util.helper;

import android.app.Activity;
import android.app.AlertDialog;

import com.photo.collage.editor.dongfeld.R;

import app.dialog.BuyCoinsListener;
import app.dialog.DismissListener;
import app.dialog.PurchaseCallback;

public class CoroutineHelpers {

    /** Asks to spend 5 coins; the callback runs only once they are spent. */
    public static void requestPurchase(Activity activity, PurchaseCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.collage_spend_coins)
                .setPositiveButton(R.string.collage_spend, new BuyCoinsListener(activity, callback))
                .setNegativeButton(R.string.collage_cancel, DismissListener.INSTANCE)
                .show();
    }
}
