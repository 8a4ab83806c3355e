/*
 * Runs the body-shape editing flow with native graphics, so pixels that are drawn and read back
 * are real. hub carries a generated photo from the home entry through the picker result into
 * BodyShapeEditor. The photo is shared through the static BitmapHolder.bitmap, which tools that
 * apply replace, and the hub shows it again when handed their result. open starts a tool from a
 * hub button, margin reads a thumb's left margin and drag sends a finger down and a move. The
 * tests cover the four selector tools, slimming, saving to the collage folder and backing out
 * without changes.
 */
package com.brabetra.photopipcollagemaker.shape;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.brabetra.photopipcollagemaker.ShareActivity;
import com.brabetra.photopipcollagemaker.gallery.CustomGalleryActivity;
import com.photo.collage.editor.dongfeld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.main.HomeActivity;
import collage.editor.util.BitmapHolder;
import collage.editor.util.CollageUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BodyShapeEditorTest {

    /** 240x320, colour changing with x, so any sideways squeeze shows. */
    static Bitmap photo() {
        int[] pixels = new int[240 * 320];
        // Red is the column (i % 240 on a 240-wide row), green is its complement and blue is seven
        // times the column mod 256. So every column differs and every row repeats: pixel (10, y)
        // is rgb(10, 245, 70).
        for (int i = 0; i < pixels.length; i++) pixels[i] = Color.rgb(i % 240, 255 - i % 240, (i % 240 * 7) % 256);
        // createBitmap from an int array gives an immutable bitmap. The mutable copy lets editors
        // draw on it.
        return Bitmap.createBitmap(pixels, 240, 320, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
    }

    /** From the home screen's body-shape entry, through the picker's result, into the hub. */
    static BodyShapeEditor hub() throws Exception {
        // Lossless PNG means the decoded photo equals a fresh photo() pixel for pixel, which the
        // sameAs check below relies on.
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.shapeEntry).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CustomGalleryActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("maxImages", 0));
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(file.getPath()));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BodyShapeEditor.class.getName(), intent.getComponent().getClassName());
        assertTrue(photo().sameAs(BitmapHolder.bitmap));
        // Clears starts still queued at the application level, so that later
        // getNextStartedActivity calls see only starts made by the tests.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(BodyShapeEditor.class, intent).setup().visible().get();
    }

    /**
     * Clicks button and checks that the started intent names expected, then builds that screen.
     * Advancing one second lets delayed work posted during its setup run.
     */
    static <T extends Activity> T open(Activity from, int button, Class<T> expected) {
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(expected, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return a;
    }

    /**
     * A thumb's position is its FrameLayout leftMargin, which its touch handling rewrites while
     * dragging.
     */
    static int margin(View thumb) {
        return ((FrameLayout.LayoutParams) thumb.getLayoutParams()).leftMargin;
    }

    /** A finger down at raw x {@code from}, then moved to {@code to}. */
    static void drag(View thumb, int from, int to) {
        // Both events share one down time, only x changes and y stays at 5. No up event follows.
        long t = SystemClock.uptimeMillis();
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 5, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, 5, 0));
    }

    @Test
    public void eachSelectorEditorReshapesWhereItIsSetAndApplyBringsItToTheHub() throws Exception {
        // The two lists are parallel: button i must open screen i. The chest screen (i == 2) uses
        // ovalView1 as its selector, and the others use waistView.
        int[] buttons = {R.id.waist, R.id.hip, R.id.chest, R.id.btnFace};
        List<Class<? extends Activity>> screens = Arrays.asList(WaistActivity.class, HipActivity.class, ChestActivity.class, FaceActivity.class);
        for (int i = 0; i < buttons.length; i++) {
            // A fresh hub for each tool, so each one starts from the original photo in
            // BitmapHolder.
            BodyShapeEditor hub = hub();
            Bitmap before = BitmapHolder.bitmap;
            Activity editor = open(hub, buttons[i], screens.get(i));
            ViewWaist selector = editor.findViewById(i == 2 ? R.id.ovalView1 : R.id.waistView);
            // Pins the selector to the left edge so that btnStart yields cropX 0, putting the crop
            // rectangle's x range at the photo's left.
            selector.setTranslationX(0);
            editor.findViewById(R.id.btnStart).performClick();
            assertEquals(screens.get(i).getSimpleName(), 0, selector.cropX);
            assertTrue(selector.cropWidth > 20 && selector.cropY > 0);
            SeekBar seekBar = editor.findViewById(R.id.seekBar1);
            // setProgress alone does not call onStopTrackingTouch, so the test invokes it by hand,
            // as a finger lifting from the bar would.
            seekBar.setProgress(15);
            shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
            editor.findViewById(R.id.btnApply).performClick();

            assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
            Bitmap after = BitmapHolder.bitmap;
            // A point a quarter across the crop at its vertical middle must change. The row just
            // above the crop and the column two pixels right of it must not. For example, cropY
            // 100, cropHeight 80 and cropWidth 120 probe (30, 140), (30, 99) and (122, 140).
            int x = selector.cropWidth / 4, y = selector.cropY + selector.cropHeight / 2;
            assertNotEquals(before.getPixel(x, y), after.getPixel(x, y));
            assertEquals(before.getPixel(x, selector.cropY - 1), after.getPixel(x, selector.cropY - 1));
            assertEquals(before.getPixel(selector.cropWidth + 2, y), after.getPixel(selector.cropWidth + 2, y));

            // Hands the tool's OK back to the hub as the result of its pending start, so the hub
            // shows BitmapHolder.bitmap again.
            shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            assertSame(after, ((BitmapDrawable) hub.pictureView.getDrawable()).getBitmap());
            // setZoom(1f, 30f) turns the selector to 30 degrees and leaves its x translation where
            // the pin put it.
            selector.setZoom(1f, 30f);
            assertEquals(30f, selector.getRotation(), 0f);
            assertEquals(0f, selector.getTranslationX(), 0f);
        }
    }

    @Test
    public void slimSqueezesTheMiddleAndApplyBringsItBack() throws Exception {
        BodyShapeEditor hub = hub();
        SlimActivity slim = open(hub, R.id.btnSlim, SlimActivity.class);
        // The width before slimming. Squeezing the middle strip must make the photo narrower.
        int width = BitmapHolder.bitmap.getWidth();
        // the left thumb drags, and the middle strip cut is the one between the thumbs
        View left = slim.findViewById(R.id.thumbLeft), right = slim.findViewById(R.id.thumbRight);
        // Finger down 5 px right of the margin and moved to 15 px left of it is a 20 px drag, so
        // the margin ends 20 px lower.
        int at = margin(left);
        drag(left, at + 5, at - 15);
        assertEquals(at - 20, margin(left));
        slim.findViewById(R.id.btnSlim).performClick();
        assertTrue(slim.slimMode);
        // The centre slice is cut from exactly the gap between the two thumbs' margins.
        assertEquals(margin(right) - margin(left), slim.centerSlice.getWidth());
        ((SeekBar) slim.findViewById(R.id.seekBar1)).setProgress(100);
        // Lets work posted after the seek bar change run before Apply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        slim.findViewById(R.id.btnApply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(slim).getResultCode());
        assertTrue(BitmapHolder.bitmap.getWidth() < width);

        // thumbs dragged close leave a middle strip narrower than the seek bar's squeeze
        slim = open(hub, R.id.btnSlim, SlimActivity.class);
        left = slim.findViewById(R.id.thumbLeft);
        right = slim.findViewById(R.id.thumbRight);
        // The left thumb goes to 31 px left of the right one, then the right thumb moves 18 px
        // further left, leaving 31 - 18 = 13 px between them.
        drag(left, margin(left), margin(right) - 31);
        drag(right, margin(right), margin(right) - 18);
        slim.findViewById(R.id.btnSlim).performClick();
        assertEquals(13, slim.centerSlice.getWidth());
        ((SeekBar) slim.findViewById(R.id.seekBar1)).setProgress(100);
        // At full strength the 13 px strip ends up 1 px wide in ivCenter, so it keeps a width even
        // though it is narrower than the squeeze.
        assertEquals(1, ((BitmapDrawable) ((ImageView) slim.findViewById(R.id.ivCenter)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void saveWritesTheImageAndOpensTheShareScreenOnIt() throws Exception {
        BodyShapeEditor hub = hub();
        // The save completes off the main thread here, so the loop polls for up to 100 × 50 ms = 5
        // s, idling the looper each time so the result posted back can start the share screen.
        hub.findViewById(R.id.btnSave).performClick();
        Intent share = null;
        for (int i = 0; i < 100 && share == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            share = shadowOf(hub).getNextStartedActivity();
        }
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File file = new File(share.getStringExtra("path"));
        // The file lands directly in CollageUtils.collageFolder, at the picture view's on-screen
        // width.
        assertEquals(new File(CollageUtils.collageFolder), file.getParentFile());
        byte[] bytes = Files.readAllBytes(file.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(hub.pictureView.getWidth(), saved.getWidth());
    }

    @Test
    public void backLeavesEditorsWithoutChangingThePhoto() throws Exception {
        BodyShapeEditor hub = hub();
        Bitmap before = BitmapHolder.bitmap;
        Activity waist = open(hub, R.id.waist, WaistActivity.class);
        // btnBack finishes the tool with RESULT_CANCELED and leaves the very same bitmap object in
        // the holder.
        waist.findViewById(R.id.btnBack).performClick();
        assertTrue(waist.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(waist).getResultCode());
        assertSame(before, BitmapHolder.bitmap);

        SlimActivity slim = open(hub, R.id.btnSlim, SlimActivity.class);
        slim.findViewById(R.id.btnBack).performClick();
        assertTrue(slim.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(slim).getResultCode());
        // The hub is handed the cancel too, and the holder must still hold the original bitmap
        // afterwards.
        shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertSame(before, BitmapHolder.bitmap);
    }
}
