// Stand-in for the banner ad SDK's callback holder.
package app.ads.mediation.events;

import app.ads.mediation.listeners.BannerListener;

public class BannerCallbacks {
    private static final BannerCallbacks instance = new BannerCallbacks();

    public BannerListener listener;

    public static BannerCallbacks getInstance() {
        return instance;
    }
}
