// Stand-in for the banner ad SDK's ad unit kinds (the SDK is not served; no ad is ever shown).
package app.ads.mediation;

public enum AdUnit {
    BANNER
}
