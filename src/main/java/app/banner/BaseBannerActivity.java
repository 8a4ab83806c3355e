/*
 * Base screen that shows a mediated banner ad in a container the subclass supplies and mirrors the
 * coin balance in a text view. onCreate inflates getLayoutId, calls initViews, and only then asks
 * for getContainer and getCoinsView, so subclasses must have those views ready when initViews
 * returns. The activity registers itself in the shared CoinsStore listener list and as the global
 * banner callback listener, and onDestroy undoes both and destroys the banner. The remaining
 * lifecycle hooks pass pause, resume, start and stop on to the ad SDKs.
 */
package app.banner;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.photo.collage.editor.dongfeld.R;
import com.tapjoy.Tapjoy;

import app.ads.mediation.AdUnit;
import app.ads.mediation.BannerSize;
import app.ads.mediation.BannerView;
import app.ads.mediation.MediationController;
import app.ads.mediation.events.BannerCallbacks;
import app.ads.mediation.listeners.BannerListener;
import app.ads.mediation.logging.SdkLogger;
import app.main.RegisterListenerTask;
import app.data.Repository;
import app.main.RepositoryListener;
import app.billing.CoinsListener;
import app.billing.CoinsStore;
import app.vendor.sdk.core.api.util.AdSdk;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public abstract class BaseBannerActivity extends AppCompatActivity implements CoinsListener, RepositoryListener, BannerListener {
    public BannerView banner;
    public boolean bannerShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        // The shared list is checked first so this instance is registered once and gets each
        // balance change only once.
        if (!CoinsStore.coinListeners.contains(this)) {
            CoinsStore.coinListeners.add(this);
        }
        // The starting balance is shown here, and later changes arrive through onCoinsChanged.
        int coins = CoinsStore.instance.getCoins();
        if (getCoinsView() != null) {
            getCoinsView().setText(String.valueOf(coins));
        }
        // touches the repository so that it is initialised
        Repository repository = Repository.INSTANCE;
        // Starts RegisterListenerTask with this activity on a global coroutine, and onCreate does
        // not wait for it to finish.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RegisterListenerTask(this, null));
        final FrameLayout container = getContainer();
        // The ad SDK is initialised with the app id from resources before the banner below is
        // created and loaded.
        AdSdk.init(this, this.getString(R.string.fairbid_app_id), AdUnit.BANNER);
        final BannerSize size = BannerSize.DEFAULT;
        MediationController.getInstance().logger.log(SdkLogger.Tag.API, "createBanner()", 1);
        // Global banner callbacks go to the most recently created activity, and onDestroy clears
        // this only while it still points here.
        BannerCallbacks.getInstance().listener = this;
        final BannerView banner = new BannerView(this, size);
        // Index 0 draws the banner beneath the container's other children.
        container.addView(banner, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        banner.setBannerListener(this);
        MediationController.getInstance().loadBanner(banner, "");
        // Kept so onDestroy can destroy this same banner view.
        this.banner = banner;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CoinsStore.coinListeners.remove(this);
        // A newer activity may already have replaced the listener, and clearing it without this
        // check would cut that activity off from callbacks.
        if (BannerCallbacks.getInstance().listener == this) {
            BannerCallbacks.getInstance().listener = null;
        }
        if (banner != null) {
            MediationController manager = MediationController.getInstance();
            SdkLogger.Tag event = SdkLogger.Tag.API;
            manager.logger.log(event, "destroyBanner()", 1);
            try {
                // The manager used depends on which banner flow the controller runs, and any
                // failure is logged rather than thrown so the activity's teardown still completes.
                if (manager.newBannerFlow && manager.newBannerManager != null) manager.newBannerManager.destroyBanner(banner);
                else if (manager.bannerManager != null) manager.bannerManager.destroyBanner(banner);
            } catch (Throwable e) {
                manager.logger.logException(event, "destroyBanner()", e);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AdSdk.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdSdk.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Tapjoy.onActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Tapjoy.onActivityStop(this);
    }

    @Override
    public void onCoinsChanged(int value) {
        TextView coinsView = getCoinsView();
        if (coinsView == null) return;
        // runOnUiThread keeps the TextView update on the UI thread whichever thread reports the
        // change, and with no coins view there is nothing to update.
        this.runOnUiThread(new CoinsTextUpdater(coinsView, value));
    }

    public abstract void initViews();

    public abstract int getLayoutId();

    public abstract FrameLayout getContainer();

    public abstract ImageView getLogoView();

    public abstract TextView getCoinsView();
}
