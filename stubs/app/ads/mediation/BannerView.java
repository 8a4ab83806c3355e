// Stand-in for the banner ad SDK's banner view: an empty frame that never shows an ad.
package app.ads.mediation;

import android.app.Activity;
import android.widget.FrameLayout;

import app.ads.mediation.listeners.BannerListener;

public class BannerView extends FrameLayout {
    public final BannerSize size;
    public BannerListener listener;

    public BannerView(Activity activity, BannerSize size) {
        super(activity);
        this.size = size;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
