// Stand-in for the ad SDK's entry point: keeps the app id it was started with and shows no ad.
package app.vendor.sdk.core.api.util;

import android.app.Activity;

import app.ads.mediation.AdUnit;

public final class AdSdk {
    public static String appId;

    public static void init(Activity activity, String appId, AdUnit... units) {
        AdSdk.appId = appId;
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
