/*
 * Lazily created shared holder for the editor's current state: touch entities and a saved copy,
 * image and background Uris, frames, and a bitmap cache keyed by sticker id. ResetDialogListener
 * empties all of it.
 */
package collage.editor.util;

import android.graphics.Bitmap;
import android.net.Uri;

import com.brabetra.photopipcollagemaker.frame.FrameEntity;
import com.brabetra.photopipcollagemaker.multitouch.controller.MultiTouchEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class EditorSession {
    public static EditorSession instance;

    public static EditorSession getInstance() {
        if (instance == null) {
            instance = new EditorSession();
        }
        return instance;
    }


    /**
     * Returns null for an id that was never cached.
     */
    public Bitmap getCachedBitmap(String stickerId) { return bitmapCache.get(stickerId); }


    public ArrayList<MultiTouchEntity> multiTouchEntities = new ArrayList<>();
    public Uri imageUri = null;
    public ArrayList<MultiTouchEntity> savedMultiTouchEntities = new ArrayList<>();
    public Uri backgroundUri = null;
    public ArrayList<FrameEntity> frames = new ArrayList<>();
    public HashMap<String, Bitmap> bitmapCache = new HashMap<>();
}
