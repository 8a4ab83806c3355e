/*
 * Caches typefaces by asset path so each font file is read from the assets once. The method is
 * synchronized so that concurrent callers never create and store one for the same path at the same
 * time.
 */
package collage.editor.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces of the fonts in the assets, each loaded once.
 */
public class FontUtil {
    private static final Map<String, Typeface> cache = new HashMap<>();

    public static synchronized Typeface getTypeface(Context context, String path) {
        Typeface typeface = cache.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            cache.put(path, typeface);
        }
        return typeface;
    }
}
