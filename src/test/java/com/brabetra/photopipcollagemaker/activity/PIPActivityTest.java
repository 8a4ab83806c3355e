/*
 * Drives the picture-in-picture editor end to end under Robolectric. photo writes a one-colour PNG
 * to the cache folder, and openFromHome walks that file from the home entry through the picker
 * result into a running PIPActivity. touch, press and clickRow then feed raw motion events, dialog
 * buttons and list clicks to that activity's views, idling the main looper where posted work must
 * run before the next check. The first test follows one session through a frame change, adding and
 * removing a sticker, a coin-spending save, reset and double-tap targeting. The second checks that
 * a wide photo pans only along the axis where it overflows its cell, and by no more than that
 * overflow.
 */
package com.brabetra.photopipcollagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.photo.collage.editor.dongfeld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import app.billing.CoinsStore;
import app.main.HomeActivity;
import app.zoom.view.ZoomImageView;
import collage.editor.util.EditorSession;

@RunWith(RobolectricTestRunner.class)
public class PIPActivityTest {

    /**
     * Fills a 200x100 bitmap with a single colour and stores it as lossless PNG, so the decoded
     * cell image reads back exactly that colour at any pixel. The 2:1 shape is what gives the
     * photo horizontal overflow in the pan test.
     */
    static String photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Builds the picker's answer: a one-element string list under "result", the shape that both
     * HomeActivity and PIPActivity.onActivityResult read back.
     */
    static Intent picked(String path) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        return new Intent().putStringArrayListExtra("result", paths);
    }

    /**
     * Clicks the PIP entry and checks that the picker was asked for exactly one image. It then
     * answers with path and builds the PIPActivity that home started from that answer. The closing
     * idle runs work posted during setup before callers read the cells.
     */
    static PIPActivity openFromHome(String path) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.pipEntry).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(1, pick.getIntExtra("maxImages", 0));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, picked(path));
        Intent open = shadowOf(home).getNextStartedActivity();
        PIPActivity pip = Robolectric.buildActivity(PIPActivity.class, open).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return pip;
    }

    /**
     * Sends one single-pointer event. down and at are uptime millis, and the events of one gesture
     * share the same down time so that detectors see a single sequence. Each event is recycled
     * after dispatch because obtain takes it from a shared pool.
     */
    static void touch(View view, float x, float y, long down, long at, int action) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Clicks a button such as DialogInterface.BUTTON_POSITIVE on the most recently shown
     * AlertDialog, then idles so the effects of the button's callback are visible.
     */
    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A RecyclerView creates no view holders until it is measured and laid out, so it gets a
     * 1000x200 box first. Without that, findViewHolderForAdapterPosition returns null. The click
     * goes to the row's imageView child, not to the row itself.
     */
    static void clickRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 200);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photoFromHomeGoesThroughFramesStickersResetAndSave() throws Exception {
        PIPActivity pip = openFromHome(photo("red.png", Color.RED));
        assertEquals(Color.RED, pip.cells.get(0).getImage().getPixel(10, 10));

        // another frame keeps the photo, and the inset stays empty
        RecyclerView frames = (RecyclerView) ((ViewGroup) pip.findViewById(R.id.templateLayout)).getChildAt(0);
        clickRow(frames, 1);
        assertSame(pip.templateAdapter.items.get(1), pip.selectedTemplate);
        assertEquals(Color.RED, pip.cells.get(0).getImage().getPixel(10, 10));
        assertNull(pip.cells.get(1).getImage());

        // a sticker lands in the middle; a long press on it offers Remove (id 3)
        RecyclerView stickers = pip.findViewById(R.id.pipStickers);
        // Same measure-and-layout step as clickRow, but here the sticker row itself is clicked
        // rather than an inner image view.
        stickers.measure(0, 0);
        stickers.layout(0, 0, 1000, 200);
        stickers.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Adding a sticker updates both the touch view's item list and the EditorSession
        // singleton, and removing it below must empty both.
        assertEquals(1, pip.touchView.items.size());
        assertEquals(1, EditorSession.getInstance().multiTouchEntities.size());
        // x and y both use half the width, treating the editor view as square, so the touch lands
        // on the centre where the sticker was placed.
        float middle = pip.editorView.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(pip.editorView, middle, middle, t, t, MotionEvent.ACTION_DOWN);
        // No up event is sent. Advancing the paused looper past the long-press timeout, plus 100
        // ms of slack, fires the long press, and clickOnItem(0) picks the first entry of the
        // dialog it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(pip.touchView.items.isEmpty());
        assertTrue(EditorSession.getInstance().multiTouchEntities.isEmpty());

        // Save spends 5 coins, writes the picture and opens the share screen on it
        CoinsStore.preferences.edit().putInt("key.coins", 100).apply();
        // Runs AsyncTask bodies inline on the calling thread, so the save has finished and the
        // share screen has been started by the time press returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        pip.findViewById(R.id.pipSave).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(95, CoinsStore.instance.getCoins());
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(pip).getNextStartedActivity().getStringExtra("path"));
        // The saved width is the editor's on-screen width times fitScale, truncated to int. For
        // example, a 480 px view with a fitScale of 2.25 gives 1080 px.
        assertEquals((int) (pip.editorView.getWidth() * pip.fitScale), saved.getWidth());

        // Cancel keeps the screen, Reset clears it
        stickers.findViewHolderForAdapterPosition(0).itemView.performClick();
        pip.findViewById(R.id.pipReset).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, pip.touchView.items.size());
        pip.findViewById(R.id.pipReset).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(pip.touchView.items.isEmpty());
        assertNull(pip.cells.get(0).getImage());
        // Reset also clears the image URI held in the session, not only the views.
        assertNull(EditorSession.getInstance().imageUri);

        // a double tap makes the inset slot the target of the next photo, not the first empty one
        int side = pip.editorView.getWidth();
        // The horizontal middle at 85% of the height of the square editor is the point that the
        // test treats as lying inside the inset cell.
        float x = side * 0.5f;
        float y = side * 0.85f;
        t = SystemClock.uptimeMillis();
        // Two 50 ms taps starting 150 ms apart fall within the double-tap timeout, so the view
        // reads them as one double tap at (x, y).
        touch(pip.editorView, x, y, t, t, MotionEvent.ACTION_DOWN);
        touch(pip.editorView, x, y, t, t + 50, MotionEvent.ACTION_UP);
        touch(pip.editorView, x, y, t + 150, t + 150, MotionEvent.ACTION_DOWN);
        touch(pip.editorView, x, y, t + 150, t + 200, MotionEvent.ACTION_UP);
        assertSame(pip.cells.get(1), pip.targetImageView);
        // Calls onActivityResult directly with request code 1001, as the picker would. The photo
        // must go to targetImageView, so cell 0 stays empty even though it is the first empty
        // slot.
        pip.onActivityResult(1001, Activity.RESULT_OK, picked(photo("blue.png", Color.BLUE)));
        assertNull(pip.cells.get(0).getImage());
        assertEquals(Color.BLUE, pip.cells.get(1).getImage().getPixel(10, 10));
    }

    @Test
    public void aWidePhotoPansOnlySidewaysAndNoFurtherThanItsOverflow() throws Exception {
        PIPActivity pip = openFromHome(photo("wide.png", Color.GREEN));
        ZoomImageView cell = pip.cells.get(0);
        // Records both translations before the drag. The vertical one must come out unchanged,
        // because the fitted photo overflows only sideways.
        float before = values(cell.getImageMatrix())[Matrix.MTRANS_X];
        float top = values(cell.getImageMatrix())[Matrix.MTRANS_Y];
        long t = SystemClock.uptimeMillis();
        touch(cell, 20, 20, t, t, MotionEvent.ACTION_DOWN);
        // From (20, 20) to (2000, 900) is far more than any overflow, so without clamping both
        // axes would move by hundreds of pixels.
        touch(cell, 2000, 900, t, t + 100, MotionEvent.ACTION_MOVE);
        touch(cell, 2000, 900, t, t + 150, MotionEvent.ACTION_UP);
        // With the photo scaled so its 100 px height fills the cell, its width is viewHeight / 100
        // * 200, and half of the excess over viewWidth sticks out on each side. For example, a
        // 300x300 cell gives (600 - 300) / 2 = 150 px, which is as far as the photo may move
        // right.
        float overflow = (cell.viewHeight / 100f * 200 - cell.viewWidth) / 2f;
        assertTrue(overflow > 0);
        assertEquals(before + overflow, values(cell.getImageMatrix())[Matrix.MTRANS_X], 0.5f);
        assertEquals(top, values(cell.getImageMatrix())[Matrix.MTRANS_Y], 0.01f);

        // no bitmap: the cell is only sized
        cell.setImageAndFit(null, 100, 100, 1f);
        assertEquals(100, cell.viewWidth);
    }

    /**
     * Copies the 3x3 matrix into a 9-element array so that entries can be read by index, such as
     * Matrix.MTRANS_X and MTRANS_Y.
     */
    static float[] values(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        return v;
    }
}
