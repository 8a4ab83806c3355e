/*
 * Adds a bundled sticker to the picture-in-picture canvas. The sticker is read from the app's
 * assets and saved as a PNG in a stickers folder on external storage. It is then loaded from that
 * file as a half-scale ImageEntity centered on the touch view, added to the view and to the editor
 * session's entity list, and reported to the activity. The host's context must be a PIPActivity.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import collage.editor.util.EditorSession;
import com.brabetra.photopipcollagemaker.activity.PIPActivity;
import com.brabetra.photopipcollagemaker.multitouch.controller.ImageEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StickerClickListener implements View.OnClickListener {
    public final StickerHost host;
    public final String stickerName;

    public StickerClickListener(StickerHost host, String stickerName) {
        this.host = host;
        this.stickerName = stickerName;
    }

    @Override
    public void onClick(View view) {
        PIPActivity activity = (PIPActivity) host.context;
        try {
            // If the asset cannot be opened, or the sticker cannot be written or loaded, the method
            // returns early and onStickerAdded is not called.
            Bitmap bitmap;
            try (InputStream asset = activity.getAssets().open("stickers/" + stickerName)) {
                bitmap = BitmapFactory.decodeStream(asset);
            }
            File dir = new File(Environment.getExternalStorageDirectory() + "/stickers");
            if (!dir.isDirectory()) {
                // If the folder cannot be made, opening the output stream below throws and the
                // inner catch returns.
                dir.mkdirs();
            }
            File file = new File(dir.getAbsolutePath(), stickerName);
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(file);
                // A null bitmap from an undecodable asset makes this call throw
                // NullPointerException, which the inner catch also handles.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                ImageEntity entity = new ImageEntity(Uri.fromFile(file), activity.getResources());
                entity.scaleFactor = 0.5;
                entity.loaded = false;
                // place the sticker in the middle of the canvas
                entity.load(activity, (activity.touchView.getWidth() - entity.width) / 2, (activity.touchView.getHeight() - entity.height) / 2, 0.0F);
                activity.touchView.addEntity(entity);
                // The session list may be null, in which case the entity is added only to the
                // touch view.
                if (EditorSession.getInstance().multiTouchEntities != null) {
                    EditorSession.getInstance().multiTouchEntities.add(entity);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            return;
        }
        activity.onStickerAdded();
    }
}
