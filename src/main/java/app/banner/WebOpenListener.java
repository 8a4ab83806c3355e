/*
 * Click handler that starts WebActivity from its owning BaseBannerActivity and then finishes that
 * owner, so Back from the web screen does not return to it.
 */
package app.banner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.like.ui.WebActivity;

public final class WebOpenListener implements View.OnClickListener {
    public final BaseBannerActivity owner;

    public WebOpenListener(BaseBannerActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = owner;
        activity.startActivity(new Intent(activity, WebActivity.class));
        activity.finish();
    }
}
