package collage.editor.app.shape;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.brabetra.photopipcollagemaker.shape.ViewWaist;
import com.brabetra.photopipcollagemaker.shape.WaistActivity;

/**
 * Once the screen is measured, fits the photo's frame to the photo's aspect within the space
 * around it (the editors turn frame coordinates into photo pixels by one factor), then sizes the
 * selector to a share of the photo's width, keeping its art's aspect, and centres it at the given
 * share of the width, half way down. Removes itself after placing.
 */
public class LayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View frame;
    public final Bitmap photo;
    public final ViewWaist selector;
    public final float widthShare;
    public final float centerShare;

    public LayoutCallback(WaistActivity activity, ViewWaist view) {
        // The selector spans 60% of the photo's width and is centred at half the width.
        this(activity.frameLayout, activity.originalBitmap, view, 0.6f, 0.5f);
    }

    protected LayoutCallback(View frame, Bitmap photo, ViewWaist selector, float widthShare, float centerShare) {
        this.frame = frame;
        this.photo = photo;
        this.selector = selector;
        this.widthShare = widthShare;
        this.centerShare = centerShare;
    }

    @Override
    public void onGlobalLayout() {
        View area = (View) frame.getParent();
        // Not measured yet, so stay registered and try again on a later layout pass.
        if (area.getWidth() == 0 || area.getHeight() == 0) {
            return;
        }
        // Removed before the layout changes below, so the passes they trigger do not run this
        // again.
        selector.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Fits the photo inside the area. For example, a 4000x3000 photo in a 1080x1500 area gives
        // scale min(0.27, 0.5) = 0.27 and a 1080x810 frame.
        float scale = Math.min((float) area.getWidth() / photo.getWidth(), (float) area.getHeight() / photo.getHeight());
        int width = Math.round(photo.getWidth() * scale);
        int height = Math.round(photo.getHeight() * scale);
        ViewGroup.LayoutParams params = frame.getLayoutParams();
        params.width = width;
        params.height = height;
        frame.setLayoutParams(params);

        Drawable art = selector.waistImage.getDrawable();
        int selectorWidth = Math.round(width * widthShare);
        // Keeps the art's aspect. For example, a 648 px width with 200x100 art gives a height of
        // 324.
        int selectorHeight = Math.round(selectorWidth * (float) art.getIntrinsicHeight() / art.getIntrinsicWidth());
        // Art taller than the frame is shrunk to the frame's height, with the width scaled by the
        // same factor in integer maths.
        if (selectorHeight > height) {
            selectorWidth = selectorWidth * height / selectorHeight;
            selectorHeight = height;
        }
        params = selector.getLayoutParams();
        params.width = selectorWidth;
        params.height = selectorHeight;
        selector.setLayoutParams(params);
        // Offsets from the frame's top-left corner. For example, x = 1080*0.5 - 324 = 216 and y =
        // (810 - 324) / 2 = 243.
        selector.setTranslationX(width * centerShare - selectorWidth / 2f);
        selector.setTranslationY((height - selectorHeight) / 2f);
    }
}
