// Stand-in for the banner ad SDK's banner sizes (the SDK is not served; no ad is ever shown).
package app.ads.mediation;

public enum BannerSize {
    DEFAULT
}
