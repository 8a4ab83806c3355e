/*
 * Tests WaistFilter and ShapeFilter, a subtype of it, which narrow a region of a bitmap by a
 * strength level. From the tests, apply takes the bitmap, the level, and the region's left, top,
 * width and height. Each test draws a black vertical band and measures the narrowing by counting
 * dark pixels in a row. Every pixel outside the region must stay as it was.
 */
package photo.collage.editor.shape;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode gives Bitmap real pixel operations, and the pixel counts depend on them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeFiltersTest {

    /** White 100x60 with a black band over columns 30..69. */
    private static Bitmap band() {
        Bitmap b = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        for (int y = 0; y < 60; y++) for (int x = 30; x < 70; x++) b.setPixel(x, y, Color.BLACK);
        return b;
    }

    /**
     * Counts the pixels in row y whose red is below 128. A row of the untouched band gives 40.
     */
    private static int darkIn(Bitmap b, int y) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) if (Color.red(b.getPixel(x, y)) < 128) n++;
        return n;
    }

    /**
     * The bounds are half-open: pixels at x in [l, r) and y in [t, bottom) are skipped. A failure
     * message names the pixel as "x,y".
     */
    private static void assertSameOutside(Bitmap a, Bitmap b, int l, int t, int r, int bottom) {
        for (int y = 0; y < a.getHeight(); y++)
            for (int x = 0; x < a.getWidth(); x++)
                if (x < l || x >= r || y < t || y >= bottom) assertEquals(x + "," + y, a.getPixel(x, y), b.getPixel(x, y));
    }

    @Test
    public void levelZeroGivesAnEqualNewBitmap() {
        Bitmap src = band();
        for (WaistFilter f : new WaistFilter[]{new WaistFilter(), new ShapeFilter()}) {
            // Even at level 0 the filter must return a new bitmap, equal to the source pixel for
            // pixel.
            Bitmap out = f.apply(src, 0, 10, 10, 80, 40);
            assertNotSame(src, out);
            assertTrue(src.sameAs(out));
        }
    }

    @Test
    public void waistNarrowsTheRectangleMoreForHigherLevelsAndKeepsTheRest() {
        Bitmap src = band();
        WaistFilter f = new WaistFilter();
        // The region spans columns 10..89 and rows 10..49, so row 30 is its middle. Fewer than 40
        // dark pixels there means the band was narrowed.
        Bitmap low = f.apply(src, 5, 10, 10, 80, 40), high = f.apply(src, 15, 10, 10, 80, 40);
        assertSameOutside(src, high, 10, 10, 90, 50);
        assertTrue(darkIn(low, 30) < 40);
        assertTrue(darkIn(high, 30) < darkIn(low, 30));
        // the pull fades toward the rectangle's top and bottom
        assertTrue(darkIn(high, 11) > darkIn(high, 30));
        assertEquals(src.getWidth(), high.getWidth());
    }

    @Test
    public void shapeNarrowsOnlyInsideTheOval() {
        Bitmap src = band();
        Bitmap out = new ShapeFilter().apply(src, 15, 10, 10, 80, 40);
        assertSameOutside(src, out, 10, 10, 90, 50);
        assertTrue(darkIn(out, 30) < 40);
        // the rectangle's corners lie outside the oval: the band's edge there is kept
        for (int x = 25; x < 35; x++) {
            // Rows 11 and 48 lie just inside the region's top and bottom edges, and columns 25..34
            // straddle the band's left edge at 30.
            assertEquals(src.getPixel(x, 11), out.getPixel(x, 11));
            assertEquals(src.getPixel(x, 48), out.getPixel(x, 48));
        }
    }

    @Test
    public void aRegionPastTheBitmapIsCutToIt() {
        Bitmap src = band();
        // The region, x -20 to 180 and y 20 to 120, is cut to columns 0..99 and rows 20..59. The
        // output keeps the source's 100x60 size.
        Bitmap out = new WaistFilter().apply(src, 15, -20, 20, 200, 100);
        assertEquals(100, out.getWidth());
        assertEquals(60, out.getHeight());
        assertSameOutside(src, out, 0, 20, 100, 60);
        assertTrue(darkIn(out, 40) < 40);
        // A region starting at x 100 lies wholly past the 100-wide bitmap, so nothing is changed.
        assertTrue(src.sameAs(new ShapeFilter().apply(src, 15, 100, 0, 50, 60)));
    }
}
