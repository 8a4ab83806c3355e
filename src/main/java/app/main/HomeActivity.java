/*
 * Home screen activity. It looks up the banner container, logo and coin views that the base class
 * reads through the getters, and wires buttons to history, the web page and three photo flows.
 * Each photo flow opens the gallery picker with a photo cap and its own request code.
 * onActivityResult matches that code and either forwards the returned "result" path list to the
 * collage or PIP editor, or decodes the first path into BitmapHolder for the body-shape editor.
 */
package app.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabetra.photopipcollagemaker.HistoryActivity;
import com.brabetra.photopipcollagemaker.activity.CollageMakerlActivity;
import com.brabetra.photopipcollagemaker.activity.PIPActivity;
import com.brabetra.photopipcollagemaker.gallery.CustomGalleryActivity;
import com.brabetra.photopipcollagemaker.shape.BodyShapeEditor;
import com.photo.collage.editor.dongfeld.R;

import java.util.ArrayList;

import app.banner.BaseBannerActivity;
import app.banner.WebOpenListener;
import collage.editor.util.BitmapHolder;
import collage.editor.util.BitmapLoader;

/**
 * The launcher: the coin counter, the banner and one entry to each of the app's screens.
 */
public class HomeActivity extends BaseBannerActivity {
    /**
     * The three request codes must differ, since onActivityResult tells the pickers apart only by
     * them.
     */
    private static final int REQUEST_COLLAGE_PHOTOS = 1001;
    private static final int REQUEST_PIP_PHOTO = 1002;
    private static final int REQUEST_SHAPE_PHOTO = 1003;
    /**
     * These view fields stay null until initViews runs, so the getters return null if called
     * earlier.
     */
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
        // WebOpenListener receives this activity.
        findViewById(R.id.btnWeb).setOnClickListener(new WebOpenListener(this));
        // The collage entry picks the photos first; onActivityResult opens the editor on them.
        findViewById(R.id.collageEntry).setOnClickListener(v -> startActivityForResult(
                new Intent(this, CustomGalleryActivity.class).putExtra("maxImages", 6), REQUEST_COLLAGE_PHOTOS));
        // The PIP entry picks one photo; onActivityResult opens the PIP editor on it.
        findViewById(R.id.pipEntry).setOnClickListener(v -> startActivityForResult(
                new Intent(this, CustomGalleryActivity.class).putExtra("maxImages", 1), REQUEST_PIP_PHOTO));
        // The body-shape entry picks one photo; onActivityResult decodes it for the editor.
        findViewById(R.id.shapeEntry).setOnClickListener(v -> startActivityForResult(
                new Intent(this, CustomGalleryActivity.class).putExtra("maxImages", 1), REQUEST_SHAPE_PHOTO));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call lets the base class see every result before the checks below.
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a null intent opens nothing.
        if (requestCode == REQUEST_COLLAGE_PHOTOS && resultCode == RESULT_OK && data != null) {
            // The list is forwarded as it came back and may be null if the picker left "result"
            // out.
            startActivity(new Intent(this, CollageMakerlActivity.class)
                    .putStringArrayListExtra("result", data.getStringArrayListExtra("result")));
        }
        if (requestCode == REQUEST_PIP_PHOTO && resultCode == RESULT_OK && data != null) {
            startActivity(new Intent(this, PIPActivity.class)
                    .putStringArrayListExtra("result", data.getStringArrayListExtra("result")));
        }
        if (requestCode == REQUEST_SHAPE_PHOTO && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("result");
            // A missing or empty list ends the flow silently.
            if (paths == null || paths.isEmpty()) {
                return;
            }
            Bitmap bitmap;
            try {
                // Only the first path is used, because this picker was capped at one photo.
                bitmap = BitmapLoader.decodeFromPath(paths.get(0));
            } catch (OutOfMemoryError e) {
                Toast.makeText(this, R.string.waring_out_of_memory, Toast.LENGTH_SHORT).show();
                return;
            }
            // A null bitmap from the loader also ends the flow, without a message.
            if (bitmap == null) {
                return;
            }
            // BodyShapeEditor and its screens edit the photo held here.
            BitmapHolder.bitmap = bitmap;
            // The editor is opened only after BitmapHolder has been filled.
            startActivity(new Intent(this, BodyShapeEditor.class));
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
