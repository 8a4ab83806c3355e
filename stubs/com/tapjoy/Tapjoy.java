// Stand-in for the Tapjoy offerwall SDK (not served): it tracks the activity and reaches no offer server.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class Tapjoy {
    public static Activity activity;
    private static boolean connected;

    public static void onActivityStart(Activity activity) {
        Tapjoy.activity = activity;
    }

    public static void onActivityStop(Activity activity) {
        if (Tapjoy.activity == activity) Tapjoy.activity = null;
    }

    /** Connects without a server: the listener hears of success on the main thread. */
    public static void connect(Context context, String sdkKey, TJConnectListener listener) {
        // The key goes unchecked and failure is never reported, unlike the real SDK.
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = true;
            listener.onConnectSuccess();
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setActivity(Activity activity) {
        Tapjoy.activity = activity;
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }
}
