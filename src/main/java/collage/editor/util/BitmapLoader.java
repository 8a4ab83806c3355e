/*
 * Decodes images from a file path or a content Uri into memory-bounded bitmaps with two decode
 * passes: a bounds-only read to learn the size, then a subsampled read. All three decoders share
 * the same halving loop, which is driven by the static maxSampleSize, so changing that field
 * changes every decode. Only decodeFromPath passes its result through applyExifRotation, which
 * reads the orientation tag and hands the bitmap to rotateBitmap. Ordinary failures are logged and
 * return null. OutOfMemoryError is rethrown by the two bitmap decoders and turned into a toast by
 * the drawable decoder.
 */
package collage.editor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.Toast;

import com.photo.collage.editor.dongfeld.R;

import java.io.IOException;

public class BitmapLoader {
    /**
     * Threshold in pixels for the halving loop, not a sample size itself; a side that starts above
     * it is never halved below it.
     */
    public static int maxSampleSize = 256;

    public static Bitmap decodeFromPath(String path) throws OutOfMemoryError {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With this flag set, decodeFile allocates no pixels and only fills outWidth and
            // outHeight.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            int ssw = options.outWidth;
            int ssh = options.outHeight;
            int sampleSize = 1;

            // Doubles the sample size while both halved sides still exceed maxSampleSize. For
            // example, 4000x3000 steps to 2000x1500, then 1000x750, then 500x375, and stops with
            // sampleSize 8 because 250 is not above 256. An unreadable file leaves both sizes at
            // -1 and the sample size at 1.
            while (ssw / 2 > maxSampleSize && ssh / 2 > maxSampleSize) {
                ssw /= 2;
                ssh /= 2;
                sampleSize *= 2;
            }

            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            return applyExifRotation(path, bitmap);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            throw e;
        }
    }


    /**
     * Runs the same two-pass decode as decodeFromPath on the path resolved from the Uri, but
     * applies no EXIF rotation; a null Uri returns null before any work.
     */
    public static Bitmap decodeFromUri(Context context, Uri imageUri) {
        if (imageUri == null) return null;
        try {
            String path = UriPathResolver.resolvePath(context, imageUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            int ssw = options.outWidth;
            int ssh = options.outHeight;
            int sampleSize = 1;

            while (ssw / 2 > maxSampleSize && ssh / 2 > maxSampleSize) {
                ssw /= 2;
                ssh /= 2;
                sampleSize *= 2;
            }

            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            throw e;
        }
    }


    /**
     * Wraps the subsampled bitmap in a BitmapDrawable using the context's resources. Every failure
     * returns null, and running out of memory also shows a short toast first.
     */
    public static BitmapDrawable decodeDrawableFromUri(Context context, Uri imageUri) {
        try {
            String path = UriPathResolver.resolvePath(context, imageUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            int ssw = options.outWidth;
            int ssh = options.outHeight;
            int sampleSize = 1;

            while (ssw / 2 > maxSampleSize && ssh / 2 > maxSampleSize) {
                ssw /= 2;
                ssh /= 2;
                sampleSize *= 2;
            }

            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.waring_out_of_memory), Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * Applies the EXIF orientation to the bitmap.
     */
    public static Bitmap applyExifRotation(String path, Bitmap bitmap) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing tag or an unreadable file reads as 0. Only 90, 180 and 270 are rotated; every
        // other value returns the bitmap unchanged.
        int orientation = exif == null ? 0 : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateBitmap(bitmap, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateBitmap(bitmap, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateBitmap(bitmap, 270);
            default:
                return bitmap;
        }
    }

    /**
     * Rotates the bitmap by the given degrees.
     */
    public static Bitmap rotateBitmap(Bitmap source, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Rotating by 90 or 270 swaps width and height, and filtering is on so the rotated pixels
        // are smoothed.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
