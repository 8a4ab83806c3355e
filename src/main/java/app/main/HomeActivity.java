package app.main;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabetra.photopipcollagemaker.HistoryActivity;
import com.brabetra.photopipcollagemaker.activity.CollageMakerlActivity;
import com.brabetra.photopipcollagemaker.activity.PIPActivity;
import com.brabetra.photopipcollagemaker.gallery.CustomGalleryActivity;
import com.photo.collage.editor.dongfeld.R;

import app.banner.BaseBannerActivity;
import app.banner.WebOpenListener;

/**
 * The launcher: the coin counter, the banner and one entry to each of the app's screens.
 */
public class HomeActivity extends BaseBannerActivity {
    private static final int REQUEST_COLLAGE_PHOTOS = 1001;
    private static final int REQUEST_PIP_PHOTO = 1002;
    private FrameLayout container;
    private ImageView logoView;
    private TextView coinsView;

    @Override
    public void initViews() {
        container = findViewById(R.id.bannerContainer);
        logoView = findViewById(R.id.logo);
        coinsView = findViewById(R.id.coins);
        findViewById(R.id.btnCreations).setOnClickListener(
                v -> startActivity(new Intent(this, HistoryActivity.class)));
        findViewById(R.id.btnWeb).setOnClickListener(new WebOpenListener(this));
        // The collage entry picks the photos first; onActivityResult opens the editor on them.
        findViewById(R.id.collageEntry).setOnClickListener(v -> startActivityForResult(
                new Intent(this, CustomGalleryActivity.class).putExtra("maxImages", 6), REQUEST_COLLAGE_PHOTOS));
        // The PIP entry picks one photo; onActivityResult opens the PIP editor on it.
        findViewById(R.id.pipEntry).setOnClickListener(v -> startActivityForResult(
                new Intent(this, CustomGalleryActivity.class).putExtra("maxImages", 1), REQUEST_PIP_PHOTO));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COLLAGE_PHOTOS && resultCode == RESULT_OK && data != null) {
            startActivity(new Intent(this, CollageMakerlActivity.class)
                    .putStringArrayListExtra("result", data.getStringArrayListExtra("result")));
        }
        if (requestCode == REQUEST_PIP_PHOTO && resultCode == RESULT_OK && data != null) {
            startActivity(new Intent(this, PIPActivity.class)
                    .putStringArrayListExtra("result", data.getStringArrayListExtra("result")));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public FrameLayout getContainer() {
        return container;
    }

    @Override
    public ImageView getLogoView() {
        return logoView;
    }

    @Override
    public TextView getCoinsView() {
        return coinsView;
    }
}
