/*
 * AsyncTask that renders the editor's collage off the main thread and writes it as a JPEG at
 * quality 95 under a timestamped name. On the main thread it then either opens ShareActivity with
 * the file path and isCreation set, or shows a failure toast when the path is null.
 */
package collage.editor.app.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brabetra.photopipcollagemaker.ShareActivity;
import com.photo.collage.editor.dongfeld.R;

import collage.editor.util.CollageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes renderCollageBitmap() as a JPEG into CollageUtils.collageFolder, then opens the share
 * screen on the file.
 */
public class SaveCollageTask extends AsyncTask<Void, Void, String> {
    public final CollageEditorFragment activity;

    public SaveCollageTask(CollageEditorFragment activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            // renderCollageBitmap is called here on the background thread, not on the UI thread.
            Bitmap bitmap = activity.renderCollageBitmap();
            File folder = new File(CollageUtils.collageFolder);
            // The result of mkdirs is ignored. If the folder cannot be made, the FileOutputStream
            // below throws IOException, and the task returns null.
            folder.mkdirs();
            // The millisecond timestamp keeps file names distinct between separate saves.
            File file = new File(folder, "collage_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
            } finally {
                // The finally block frees the bitmap even when writing fails, since it is not used
                // after this point.
                bitmap.recycle();
            }
            return file.getAbsolutePath();
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (path == null) {
            Toast.makeText(activity, R.string.collage_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("isCreation", true);
        activity.startActivity(intent);
    }
}
