/*
 * Exercises the custom gallery picker against files written under Robolectric's external storage
 * root. setUp makes AsyncTask work run inline so album scans finish during activity setup. write
 * creates three-byte files, of which only the names and suffixes matter to these checks, and row
 * and text bind and read rows through the adapter as the screen does. The first test builds two
 * image albums beside non-image files, then walks through album listing, switching albums, the
 * maxImages limit, removing a choice and returning the paths. The second test checks
 * AlbumAdapter.countImages across suffix case and folder depth.
 */
package com.brabetra.photopipcollagemaker.gallery;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import app.adapter.AlbumAdapter;
import com.photo.collage.editor.dongfeld.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomGalleryActivityTest {

    private File root;

    @Before
    public void setUp() {
        // Runs AsyncTask bodies on the calling thread, so the album scan is complete before the
        // first assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        root = Environment.getExternalStorageDirectory();
    }

    private static File write(File dir, String name) throws IOException {
        // mkdirs creates the album folder on first use and does nothing when the folder already
        // exists, so several files can share one folder.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        return file;
    }

    /** Binds row i of the list or grid the way the screen does and returns it. */
    private static View row(View list, int i) {
        AbsListView view = (AbsListView) list;
        // A null convertView makes the adapter inflate a fresh row on each call. The row is not
        // attached to the list, so performClick on it acts only through listeners the adapter set
        // while binding.
        return view.getAdapter().getView(i, null, view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void picksFromTwoAlbumsUpToTheMaximumAndReturnsThePaths() throws IOException {
        File trip1 = write(new File(root, "Trip"), "a.jpg");
        File trip2 = write(new File(root, "Trip"), "b.JPG");
        File pet = write(new File(root, "Pets"), "p.png");
        write(new File(root, "Pets"), "notes.txt");
        write(new File(root, "Docs"), "readme.txt");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomGalleryActivity.class)
                .putExtra("maxImages", 2);
        CustomGalleryActivity activity =
                Robolectric.buildActivity(CustomGalleryActivity.class, intent).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        View albumList = activity.findViewById(R.id.listAlbum);
        TextView count = activity.findViewById(R.id.txtCount);

        // Docs holds only a .txt file and is not listed. Pets also holds notes.txt but counts one
        // image.
        assertEquals(2, ((AbsListView) albumList).getAdapter().getCount());
        assertEquals("Pets", text(row(albumList, 0), R.id.name_album));
        assertEquals("1 Images", text(row(albumList, 0), R.id.path_album));
        assertEquals("Trip", text(row(albumList, 1), R.id.name_album));
        assertEquals("2 Images", text(row(albumList, 1), R.id.path_album));
        assertEquals("0 / 2 selected", count.getText().toString());

        // Opening Trip shows the grid with its two images, and picking both reaches the limit of
        // 2.
        row(albumList, 1).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.gridView.getVisibility());
        assertEquals(2, activity.gridView.getAdapter().getCount());
        row(activity.gridView, 0).performClick();
        row(activity.gridView, 1).performClick();
        assertEquals("2 / 2 selected", count.getText().toString());

        // Switching to Pets swaps the grid's adapter. Its only image is then refused with a toast,
        // and the two chosen thumbnails stay.
        row(albumList, 0).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, activity.gridView.getAdapter().getCount());
        row(activity.gridView, 0).performClick();
        assertEquals("Limit 2 images", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.selectedContainer.getChildCount());

        // Deleting the first chosen thumbnail, from Trip's grid row 0, frees one slot, so the same
        // Pets click now succeeds.
        activity.selectedContainer.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        assertEquals(1, activity.selectedContainer.getChildCount());
        assertEquals("1 / 2 selected", count.getText().toString());
        row(activity.gridView, 0).performClick();

        activity.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> result = shadowOf(activity).getResultIntent().getStringArrayListExtra("result");
        // The result keeps the order of selection after the removal, b.JPG then p.png, which also
        // shows that an upper-case suffix counts as an image.
        assertEquals(Arrays.asList(trip2.getAbsolutePath(), pet.getAbsolutePath()), result);
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void albumCountTakesSubfoldersAndAnyCaseOfTheImageSuffixes() throws IOException {
        File dir = new File(root, "Camera");
        write(dir, "a.JPEG");
        write(dir, "b.Png");
        write(dir, "c.gif");
        write(new File(dir, "Sub"), "d.jpg");
        AlbumAdapter adapter = new AlbumAdapter(RuntimeEnvironment.getApplication(), 0, new ArrayList<>());

        // At depth 0 only the direct files with image suffixes of any case count: a.JPEG, b.Png
        // and c.gif give 3. At depth 2 the test expects 5.
        assertEquals(3, adapter.countImages(dir, 0));
        assertEquals(5, adapter.countImages(dir, 2));
        // A plain file passed in place of a folder counts 0.
        assertEquals(0, adapter.countImages(new File(dir, "a.JPEG"), 0));
    }
}
