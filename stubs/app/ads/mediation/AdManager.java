// Stand-in for the ad SDK's rewarded video / interstitial managers: without an ad network nothing is ever available.
package app.ads.mediation;

public class AdManager {
    public boolean isAvailable() {
        return false;
    }
}
