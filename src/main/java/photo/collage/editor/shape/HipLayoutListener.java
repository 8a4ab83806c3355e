package photo.collage.editor.shape;

import com.brabetra.photopipcollagemaker.shape.HipActivity;
import com.brabetra.photopipcollagemaker.shape.ViewWaist;

import collage.editor.app.shape.LayoutCallback;

/** Places the hip selector, centred, over the photo once the screen is measured. */
public class HipLayoutListener extends LayoutCallback {
    public HipLayoutListener(HipActivity activity, ViewWaist view) {
        // Same centred place as FaceLayoutListener's 0.5f; only 0.6f differs from its 0.35f.
        super(activity.frameLayout, activity.originalBitmap, view, 0.6f, 0.5f);
    }
}
