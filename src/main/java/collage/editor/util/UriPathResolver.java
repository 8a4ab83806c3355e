package collage.editor.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a picked image's Uri: a file Uri's own path, or the data column of a
 * content Uri (null when the provider has none).
 */
public class UriPathResolver {

    public static String resolvePath(Context context, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // A null cursor is allowed here; try-with-resources skips closing it, and the method
            // returns null.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // This throws when the provider has no data column. A null value in the column
                    // returns null.
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            }
            return null;
        }
        // Any other scheme returns the Uri's own path.
        return uri.getPath();
    }
}
