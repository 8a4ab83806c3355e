package photo.collage.editor.shape;

import com.brabetra.photopipcollagemaker.shape.FaceActivity;
import com.brabetra.photopipcollagemaker.shape.ViewFace;

import collage.editor.app.shape.LayoutCallback;

/** Places the face selector, centred, over the photo once the screen is measured. */
public class FaceLayoutListener extends LayoutCallback {
    public FaceLayoutListener(FaceActivity activity, ViewFace view) {
        // Same horizontal place as HipLayoutListener's 0.5f; only the 0.35f differs.
        super(activity.frameLayout, activity.originalBitmap, view, 0.35f, 0.5f);
    }
}
