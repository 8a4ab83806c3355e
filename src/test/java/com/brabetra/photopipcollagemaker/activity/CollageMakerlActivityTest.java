/*
 * Drives the collage editor end to end with native graphics. open() goes from the home screen
 * through the picker's result, three solid 400×300 JPEGs, into the editor. The main test switches
 * template and then ratio, and checks that the photos stay. It checks spacing, corners, background
 * colour, a sticker and a text overlay, then a save that costs 5 coins and opens the share screen
 * on the written file. The second test shows that with 4 coins, a save changes neither the balance
 * nor the folder. Each helper idles the main looper after its click so that posted work runs.
 */
package com.brabetra.photopipcollagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetra.photopipcollagemaker.ShareActivity;
import com.brabetra.photopipcollagemaker.gallery.CustomGalleryActivity;
import com.photo.collage.editor.dongfeld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.billing.CoinsStore;
import app.main.HomeActivity;
import collage.editor.app.view.CollageItemView;
import collage.editor.util.CollageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageMakerlActivityTest {

    /**
     * The files are named photo0 to photo2 from the list size. JPEG at quality 90 shifts the
     * colours slightly, which is why the pixel checks use thresholds.
     */
    private static ArrayList<String> makePhotos() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            photo.eraseColor(color);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + paths.size() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /** From the home screen's collage entry, through the picker's result, into the editor. */
    private static CollageMakerlActivity open() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.collageEntry).performClick();
        // The picker is started for a result, so it is fetched from the for-result queue. At least
        // 3 images must be allowed.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CustomGalleryActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getIntExtra("maxImages", 0) >= 3);
        // Delivers the three paths under "result" as if the picker had returned them.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", makePhotos()));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CollageMakerlActivity.class.getName(), intent.getComponent().getClassName());
        CollageMakerlActivity activity = Robolectric.buildActivity(CollageMakerlActivity.class, intent).setup().visible().get();
        idle();
        // Clears the queued starts so that later getNextStartedActivity calls see only starts
        // caused by the test.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(RecyclerView list, int position, int viewId) {
        android.view.View row = list.getLayoutManager().findViewByPosition(position);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        idle();
    }

    private static void chooseRatio(CollageMakerlActivity activity, int which) {
        activity.ratioButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        idle();
    }

    private static void save(CollageMakerlActivity activity) {
        activity.saveButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms the save.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static HashSet<String> contents(CollageMakerlActivity activity) {
        HashSet<String> set = new HashSet<>();
        for (CollageItemView item : activity.collageView.itemViews) {
            // Every cell must have loaded its bitmap, not just been assigned a path.
            assertNotNull(item.bitmap);
            set.add(item.element.content);
        }
        return set;
    }

    @Test
    public void editsAndSavesACollageOfThreePhotos() throws Exception {
        CollageMakerlActivity activity = open();
        HashSet<String> photos = new HashSet<>(activity.savedContents);
        assertEquals(3, activity.collageView.itemViews.size());
        assertEquals(photos, contents(activity));
        // the first cell shows the first (red) photo
        Bitmap image = activity.collageView.createImage();
        CollageItemView first = activity.collageView.itemViews.get(0);
        // The cell's centre in view units times fitScale gives the pixel in the rendered image.
        int center = image.getPixel((int) (first.viewWidth / 2 * activity.fitScale), (int) (first.viewHeight / 2 * activity.fitScale));
        assertTrue(Color.red(center) > 200 && Color.green(center) < 60);

        // another template keeps the photos
        RecyclerView templates = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.templateLayout)).getChildAt(0);
        float firstRight = first.element.bound.right;
        // Template position 2 must move the first cell's right edge, which shows a new layout is
        // applied.
        click(templates, 2, R.id.imageView);
        assertTrue(activity.selectedTemplate.selected);
        assertTrue(activity.collageView.itemViews.get(0).element.bound.right != firstRight);
        assertEquals(photos, contents(activity));

        // each ratio changes the shape: square, fit (the container), golden ratio
        chooseRatio(activity, 0);
        // Ratio 0 is square.
        assertEquals(activity.collageView.viewWidth, activity.collageView.viewHeight);
        chooseRatio(activity, 1);
        assertEquals(activity.collageContainer.getWidth(), activity.collageView.viewWidth);
        assertEquals(activity.collageContainer.getHeight(), activity.collageView.viewHeight);
        chooseRatio(activity, 2);
        int longSide = Math.max(activity.collageView.viewWidth, activity.collageView.viewHeight);
        int shortSide = Math.min(activity.collageView.viewWidth, activity.collageView.viewHeight);
        // Ratio 2 must give long/short within 0.02 of 1.618 in either orientation.
        assertEquals(1.618, longSide / (double) shortSide, 0.02);
        // The chosen index is stored under "ratio".
        assertEquals(2, activity.preferences.getInt("ratio", 0));

        // spacing and corners: the cell's corner pixel becomes transparent
        assertEquals(photos, contents(activity));
        CollageItemView cell = activity.collageView.itemViews.get(0);
        activity.spaceBar.setProgress(0);
        activity.cornerBar.setProgress(0);
        // With no spacing and no rounding, pixel (1,1) lies inside the red first cell.
        assertTrue(Color.red(activity.collageView.createImage().getPixel(1, 1)) > 200);
        activity.spaceBar.setProgress(150);
        activity.cornerBar.setProgress(100);
        // The test expects progress 150 to give half of spaceStepPx and progress 100 half of
        // cornerStepPx.
        assertEquals(CollageMakerlActivity.spaceStepPx / 2, cell.space, 0.01f);
        assertEquals(CollageMakerlActivity.cornerStepPx / 2, cell.corner, 0.01f);
        // Two pixels inside the spacing inset, the cell's rounded corner has cut the photo away.
        // No background is set yet, so alpha is 0.
        assertEquals(0, Color.alpha(activity.collageView.createImage().getPixel((int) (cell.space * activity.fitScale) + 2, (int) (cell.space * activity.fitScale) + 2)));

        // a background colour shows in the saved picture
        activity.bgColorTab.performClick();
        idle();
        click(activity.bgColorRecycler, 0, 0);
        assertEquals(Color.BLACK, activity.backgroundColor);
        // renderCollageBitmap is expected to paint the background where the corner cut leaves
        // nothing, so (1,1) is now black.
        assertEquals(Color.BLACK, activity.renderCollageBitmap().getPixel(1, 1));

        // a sticker and a text land on the overlay
        activity.stickerTab.performClick();
        idle();
        click(activity.stickerRecycler, 0, 0);
        assertEquals(1, activity.overlayView.items.size());
        activity.textTab.performClick();
        // The text tab starts AddTextItemActivity for a result. That intent is rebuilt here and
        // its result fed back at 837.
        Intent textIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AddTextItemActivity textActivity = Robolectric.buildActivity(AddTextItemActivity.class, textIntent).setup().get();
        ((EditText) textActivity.findViewById(R.id.textInput)).setText("Hello");
        textActivity.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(textActivity).getResultCode());
        assertNotNull(shadowOf(textActivity).getResultIntent().getStringExtra("fontPath"));
        // Returning RESULT_OK with the text's data adds a second overlay item.
        shadowOf(activity).receiveResult(textIntent, Activity.RESULT_OK, shadowOf(textActivity).getResultIntent());
        assertEquals(2, activity.overlayView.items.size());

        // Save spends 5 coins and writes the collage, then opens the share screen on it
        CoinsStore.preferences.edit().putInt("key.coins", 12).commit();
        save(activity);
        assertEquals(7, CoinsStore.instance.getCoins());
        Intent share = null;
        // The share screen is started after the save has run, so this polls up to 100 × 50 ms,
        // about 5 s, idling between checks.
        for (int i = 0; i < 100 && share == null; i++) {
            Thread.sleep(50);
            idle();
            share = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(share);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // A collage save passes isCreation true.
        assertTrue(share.getBooleanExtra("isCreation", false));
        File saved = new File(share.getStringExtra("path"));
        assertEquals(new File(CollageUtils.collageFolder), saved.getParentFile());
        Bitmap written = android.graphics.BitmapFactory.decodeFile(saved.getPath());
        // The written width equals viewWidth × fitScale, the same scale used for the pixel checks
        // above.
        assertEquals((int) (activity.collageView.viewWidth * activity.fitScale), written.getWidth());
    }

    private static int count() {
        String[] files = new File(CollageUtils.collageFolder).list();
        // list returns null for a missing folder, counted as 0.
        return files == null ? 0 : files.length;
    }

    @Test
    public void saveIsRefusedBelowFiveCoins() throws Exception {
        CollageMakerlActivity activity = open();
        CoinsStore.preferences.edit().putInt("key.coins", 4).commit();
        int files = count();
        save(activity);
        assertEquals(4, CoinsStore.instance.getCoins());
        assertEquals("Buy some coins first.", ShadowToast.getTextOfLatestToast());
        // Gives any background save time to post a share start, so the null check below means none
        // came.
        Thread.sleep(200);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(files, count());
    }
}
