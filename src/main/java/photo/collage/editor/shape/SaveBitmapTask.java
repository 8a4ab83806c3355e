/*
 * Saves a bitmap in two steps of an AsyncTask. doInBackground runs on a worker thread: it makes
 * the collage folder, writes the bitmap as a PNG into a new file and returns that File, or null if
 * writing throws. onPostExecute runs on the UI thread with that value. Null shows the save-failed
 * toast; a file starts ShareActivity with its absolute path.
 */
package photo.collage.editor.shape;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brabetra.photopipcollagemaker.ShareActivity;
import com.photo.collage.editor.dongfeld.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import collage.editor.util.CollageUtils;

/**
 * Writes the edited photo as a PNG into CollageUtils.collageFolder off the UI thread, then opens
 * the share screen on the saved file.
 */
@SuppressWarnings("deprecation")
public class SaveBitmapTask extends AsyncTask<Void, Void, File> {

    public final Activity activity;
    public final Bitmap bitmap;

    public SaveBitmapTask(Activity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    protected File doInBackground(Void... voids) {
        File folder = new File(CollageUtils.collageFolder);
        // The result of mkdirs is not checked. If the folder is still missing, FileOutputStream
        // throws FileNotFoundException, an IOException, and the catch returns null.
        folder.mkdirs();
        File file = new File(folder, "shape_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            Toast.makeText(activity, R.string.save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("path", file.getAbsolutePath());
        intent.putExtra("isCreation", false);
        activity.startActivity(intent);
    }
}
