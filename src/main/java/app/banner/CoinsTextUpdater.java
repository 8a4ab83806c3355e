/*
 * Runnable that writes a fixed coin count into a TextView as text, posted to the UI thread by
 * BaseBannerActivity.onCoinsChanged.
 */
package app.banner;

import android.widget.TextView;

public final class CoinsTextUpdater implements Runnable {
    public final TextView view;
    public final int value;

    public CoinsTextUpdater(TextView view, int value) {
        this.view = view;
        this.value = value;
    }

    @Override
    public final void run() {
        view.setText(String.valueOf(value));
    }
}
