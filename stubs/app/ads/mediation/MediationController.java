// Stand-in for the banner ad SDK's mediation controller: it has no ad network, so loading a banner fills nothing.
package app.ads.mediation;

import app.ads.mediation.logging.SdkLogger;

public class MediationController {
    private static final MediationController instance = new MediationController();

    public final SdkLogger logger = new SdkLogger();
    public boolean newBannerFlow;
    public BannerManager newBannerManager;
    public BannerManager bannerManager = new BannerManager();

    public static MediationController getInstance() {
        return instance;
    }

    public void loadBanner(BannerView banner, String placement) {
        logger.log(SdkLogger.Tag.API, "loadBanner(): no ad network", 1);
    }
}
