package photo.collage.editor.shape;

import com.brabetra.photopipcollagemaker.shape.ChestActivity;
import com.brabetra.photopipcollagemaker.shape.ViewOval;

import collage.editor.app.shape.LayoutCallback;

/** Places one chest oval over the photo once the screen is measured: the first left, the other right. */
public class ChestLayoutListener extends LayoutCallback {
    public ChestLayoutListener(ChestActivity activity, ViewOval view) {
        // Any view other than firstOval, compared by identity, gets the right-hand place at 0.67.
        super(activity.frameLayout, activity.originalBitmap, view, 0.3f, view == activity.firstOval ? 0.33f : 0.67f);
    }
}
