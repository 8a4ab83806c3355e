package app.main;

import android.app.Application;

import app.billing.BillingManager;
import app.jupiter.sdk.AppContextHolder;

/**
 * The application: holds its context for the app's singletons and starts what they expect running.
 */
public class PhotoApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.INSTANCE.set(this);
        BillingManager.INSTANCE.initBilling(this);
    }
}
