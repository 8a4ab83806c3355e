// Stand-in for the banner ad SDK's banner listener; the stand-in never loads an ad, so it calls nothing.
package app.ads.mediation.listeners;

public interface BannerListener {
}
