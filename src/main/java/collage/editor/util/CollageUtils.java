/*
 * Holds sizing helpers for the collage: an upscale factor for small images, a center-crop matrix
 * and the output folder path.
 */
package collage.editor.util;

import android.graphics.Matrix;
import android.os.Environment;

public class CollageUtils {
    /**
     * Returns 1 divided by (shorter side / 640) when that ratio lies between 0 and 1, else 1. For
     * example, 320x480 gives 2.0, while 1280x720 or a zero side gives 1.0.
     */
    public static float computeUpscale(int w, int h) {
        float min = (float) Math.min(w, h);
        float v = min / 640.0f;
        float v2;
        if (v < 1.0f && v > 0.0f) {
            v2 = 1.0f / v;
        } else {
            v2 = 1.0f;
        }
        return v2;
    }

    /**
     * Built once at class load from the external storage root.
     */
    public static final String collageFolder = Environment.getExternalStorageDirectory().toString() + "/CollageMaker";

    /**
     * Centers the source in the view, then scales about the view center by the larger ratio so the
     * source covers the view. A 200x100 source in a 100x100 view shifts by -50 horizontally and
     * keeps a scale of 1.
     */
    public static Matrix createFitMatrix(float viewW, float viewH, float srcW, float srcH) {
        float scale = Math.max(viewW / srcW, viewH / srcH);
        Matrix matrix = new Matrix();
        float dx = (viewW - srcW) / 2f;
        float dy = (viewH - srcH) / 2f;
        matrix.postTranslate(dx, dy);
        matrix.postScale(scale, scale, viewW / 2f, viewH / 2f);
        return matrix;
    }
}
