// Stand-in for the banner ad SDK's banner manager: removes a banner from its parent.
package app.ads.mediation;

import android.view.ViewGroup;

public class BannerManager {
    public void destroyBanner(BannerView banner) {
        if (banner.getParent() instanceof ViewGroup) ((ViewGroup) banner.getParent()).removeView(banner);
    }
}
