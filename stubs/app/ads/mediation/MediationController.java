// Stand-in for the banner ad SDK's mediation controller: it has no ad network, so loading a banner fills nothing
// and no rewarded video or interstitial is ever available.
package app.ads.mediation;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import app.ads.mediation.logging.SdkLogger;

public class MediationController {
    private static final MediationController instance = new MediationController();

    public final SdkLogger logger = new SdkLogger();
    public boolean newBannerFlow;
    public BannerManager newBannerManager;
    public BannerManager bannerManager = new BannerManager();
    public final String name = getClass().getName();
    public HashMap<String, String> rewardedVideoServerParameters;
    public boolean newRewardedVideoFlow;
    public AdManager newRewardedVideoManager;
    public AdManager rewardedVideoManager = new AdManager();
    public Object programmatic;
    public boolean newInterstitialFlow;
    public AdManager newInterstitialManager;
    public AdManager interstitialManager = new AdManager();

    public static MediationController getInstance() {
        return instance;
    }

    public void loadBanner(BannerView banner, String placement) {
        logger.log(SdkLogger.Tag.API, "loadBanner(): no ad network", 1);
    }

    public void addToEventData(JSONObject data, Object[][] pairs) {
        try {
            for (Object[] pair : pairs) data.put((String) pair[0], pair[1]);
        } catch (JSONException e) {
            logger.logException(SdkLogger.Tag.API, "addToEventData()", e);
        }
    }
}
