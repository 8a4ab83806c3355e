package app.main;

import android.app.Application;

import com.photo.collage.editor.dongfeld.R;
import com.tapjoy.Tapjoy;

import app.billing.BillingManager;
import app.data.OfferwallManager;
import app.jupiter.sdk.AppContextHolder;

/**
 * The application: holds its context for the app's singletons and starts what they expect running.
 */
public class PhotoApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the calls below, so anything they reach through AppContextHolder finds the
        // context.
        AppContextHolder.INSTANCE.set(this);
        BillingManager.INSTANCE.initBilling(this);
        Tapjoy.connect(this, getString(R.string.tapjoy_sdk_key), OfferwallManager.getInstance());
    }
}
