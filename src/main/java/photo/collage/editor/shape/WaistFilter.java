package photo.collage.editor.shape;

import android.graphics.Bitmap;

/**
 * Narrows the crop rectangle of a photo toward its vertical middle line: the middle is squeezed
 * and the sides of the rectangle stretch, so its edges stay in place. The pull is strongest on the
 * rectangle's middle row and fades to nothing at its top and bottom. level runs 0..15; 0 leaves
 * the photo as it is. Pixels outside the rectangle are kept, and a rectangle reaching past the
 * bitmap is cut to it.
 */
public class WaistFilter {

    /** Squeeze of the middle at level 15: the middle column's content shrinks by 1 + 0.45. */
    public static final float MAX_STRENGTH = 0.45f;

    public Bitmap apply(Bitmap bitmap, int level, int cropX, int cropY, int cropWidth, int cropHeight) {
        // The input is never written; setPixels below needs this mutable ARGB_8888 copy.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int left = Math.max(0, cropX);
        int top = Math.max(0, cropY);
        int right = Math.min(bitmap.getWidth(), cropX + cropWidth);
        int bottom = Math.min(bitmap.getHeight(), cropY + cropHeight);
        // Even then a new copy is returned, so callers always get a bitmap separate from the
        // input.
        if (level <= 0 || right - left < 2 || bottom <= top) {
            return result;
        }
        int width = right - left;
        float centerX = (left + right) / 2f;
        float centerY = (top + bottom) / 2f;
        float halfWidth = width / 2f;
        float halfHeight = (bottom - top) / 2f;
        // Level 15 gives 0.45, level 5 gives 0.15.
        float strength = MAX_STRENGTH * level / 15f;
        int[] row = new int[width];
        int[] out = new int[width];
        for (int y = top; y < bottom; y++) {
            // Measured at the pixel centre: rows 0..99 give v from -0.99 to 0.99, never ±1.
            float v = (y + 0.5f - centerY) / halfHeight;
            float rowHalf = rowHalfWidth(halfWidth, v);
            float rowStrength = rowStrength(strength, v);
            // Each row samples only itself, so reading from result after earlier rows are written
            // matches reading the input.
            result.getPixels(row, 0, width, left, y, width, 1);
            for (int i = 0; i < width; i++) {
                float u = (left + i + 0.5f - centerX) / rowHalf;
                // Written as a negation so a NaN u, from a zero rowHalf, also keeps the pixel.
                if (!(Math.abs(u) < 1f)) {
                    out[i] = row[i];
                    continue;
                }
                // Each pixel samples farther out than itself: content moves toward the middle.
                float sourceU = u * (1 + rowStrength * (1 - u * u));
                // At level 15 on the middle row u = 0.5 reads from 0.669; u = 0 and u = ±1 map to
                // themselves, so the middle and edges stay put. Subtracting 0.5 and left turns the
                // position into a row index.
                out[i] = sample(row, centerX + sourceU * rowHalf - 0.5f - left);
            }
            result.setPixels(out, 0, width, left, y, width, 1);
        }
        return result;
    }

    /** Half width of the narrowed part of a row; v is the row's place, -1 top to 1 bottom. */
    protected float rowHalfWidth(float halfWidth, float v) {
        return halfWidth;
    }

    protected float rowStrength(float strength, float v) {
        // Example: v = 0.5 keeps 75% of the strength; rows near v = ±1 get almost none.
        return strength * (1 - v * v);
    }

    /** Colour at a fractional position of the row, blended from its two neighbours. */
    private static int sample(int[] row, float x) {
        // Positions past either end read the end pixel.
        x = Math.max(0, Math.min(row.length - 1, x));
        int i = (int) x;
        int j = Math.min(row.length - 1, i + 1);
        float f = x - i;
        int a = row[i], b = row[j];
        int color = 0;
        // Each of the four 8-bit channels, alpha included, is blended alone and stays between its
        // two values, e.g. 0 and 255 at f = 0.5 give 128.
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = (a >>> shift) & 0xff, cb = (b >>> shift) & 0xff;
            color |= Math.round(ca + (cb - ca) * f) << shift;
        }
        return color;
    }
}
