/*
 * Pins two CollageUtils helpers: the matrix that fits a source into a view, and the upscale
 * factor.
 */
package collage.editor.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.graphics.RectF;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollageUtilsTest {
    @Test
    public void fitMatrixCoversTheViewAndCentresTheSource() {
        // The 100×100 square is scaled by 2, the larger of 200/100 and 100/100, to 200×200, so it
        // covers. The 100 px of extra height is split in two, giving −50 and 150.
        Matrix matrix = CollageUtils.createFitMatrix(200f, 100f, 100f, 100f);
        RectF rect = new RectF(0f, 0f, 100f, 100f);
        matrix.mapRect(rect);
        assertEquals(new RectF(0f, -50f, 200f, 150f), rect);
    }

    @Test
    public void upscaleAppliesOnlyBelow640() {
        // 320 × 2 = 640. An 800 at or above 640 gives 1, and so does 0.
        assertEquals(2f, CollageUtils.computeUpscale(320, 480), 0f);
        assertEquals(1f, CollageUtils.computeUpscale(800, 640), 0f);
        assertEquals(1f, CollageUtils.computeUpscale(0, 480), 0f);
    }
}
