/*
 * Checks history and sharing. Two PNGs are saved with different modification times, and the
 * history screen is opened from the home screen's creations button. The list must show both files.
 * Tapping the first opens ShareActivity with the newer file's path. Its share button must start a
 * chooser wrapping ACTION_SEND with a read grant and a content URI. A query on that URI must
 * report the file's name and size. @Before deletes the collage folder, so the second test meets a
 * missing folder and an empty list.
 */
package com.brabetra.photopipcollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.recyclerview.widget.RecyclerView;

import app.main.HomeActivity;

import collage.editor.util.CollageUtils;

import com.photo.collage.editor.dongfeld.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HistoryShareTest {

    /**
     * collageFolder is fixed when CollageUtils loads, but Robolectric moves external storage each
     * test: point storage back at its parent and start from no folder (other tests may save there).
     */
    @Before
    public void emptyCollageFolder() {
        File folder = new File(CollageUtils.collageFolder);
        File[] files = folder.listFiles();
        // listFiles returns null when the folder does not exist, hence the empty array.
        for (File file : files == null ? new File[0] : files) {
            // File.delete does not recurse, so only the folder's files are cleared, and the folder
            // itself is removed only once it is empty.
            file.delete();
        }
        folder.delete();
        ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().toPath());
    }

    private static File savePng(String name, long modified) throws Exception {
        File folder = new File(CollageUtils.collageFolder);
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set after writing, because writing stamps the current time. 2,000,000 > 1,000,000 makes
        // new.png the newer file.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void tapOnSavedImageOpensShareScreenThatHandsTheFileOn() throws Exception {
        savePng("old.png", 1_000_000L);
        File newest = savePng("new.png", 2_000_000L);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnCreations).performClick();
        Intent entry = shadowOf(home).getNextStartedActivity();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, entry).setup().visible().get();
        // Lets work posted by the history screen run before the list is read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = history.findViewById(R.id.historyList);
        assertEquals(2, list.getAdapter().getItemCount());
        // Both rows are laid out as children because the activity was made visible.
        assertEquals(2, list.getChildCount());
        assertEquals("2 saved images", history.header.subtitle.getText().toString());

        // Child 0 is expected to open new.png, so the list puts the most recently modified file
        // first.
        list.getChildAt(0).findViewById(R.id.galleryImage).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), open.getStringExtra("path"));

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        share.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Without the read grant, the app that receives the intent could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        try (Cursor cursor = share.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("new.png", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The reported size equals the saved file's length, so the URI serves that very file.
            assertEquals(newest.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void missingFolderShowsAnEmptyList() {
        // No intent is given, and the folder is absent after @Before, so the adapter starts with
        // no items.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().visible().get();
        assertEquals(0, history.adapter.getItemCount());
        assertEquals("0 saved images", history.header.subtitle.getText().toString());
    }
}
