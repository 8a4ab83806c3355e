package collage.editor.util;

import android.graphics.Bitmap;

/**
 * The photo the body-shape screens edit, handed from screen to screen. width and height are the
 * screen bounds SlimActivity fits its result into.
 */
public class BitmapHolder {
    /**
     * Static and shared: whichever screen sets it replaces the photo for all the others.
     */
    public static Bitmap bitmap;
    public static int width;
    public static int height;
}
