// Stand-in for the Tapjoy offerwall SDK (not served): it tracks the activity and reaches no offer server.
package com.tapjoy;

import android.app.Activity;

public final class Tapjoy {
    public static Activity activity;

    public static void onActivityStart(Activity activity) {
        Tapjoy.activity = activity;
    }

    public static void onActivityStop(Activity activity) {
        if (Tapjoy.activity == activity) Tapjoy.activity = null;
    }
}
