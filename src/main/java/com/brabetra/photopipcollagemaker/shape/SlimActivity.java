/*
 * Lets the user pick a vertical band of a picture and squeeze it narrower. onCreate takes the
 * bitmap from BitmapHolder.bitmap, scales it to the screen and shows it, and a pre-draw listener
 * then places two draggable thumbs whose positions set the cut columns leftCutX and rightCutX. The
 * slim button snapshots the image view, splits it at those columns into three strips shown side by
 * side, and enters slim mode. Seek bar changes redraw only the middle strip narrower, so
 * centerSlice and center must first be set by the slim button. Apply snapshots the strip layout,
 * refits it to the screen, stores it in BitmapHolder.bitmap and finishes with RESULT_OK.
 */
package com.brabetra.photopipcollagemaker.shape;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import collage.editor.util.BitmapHolder;

import com.photo.collage.editor.dongfeld.R;

@SuppressLint("ClickableViewAccessibility")
public class SlimActivity extends AppCompatActivity implements
        OnSeekBarChangeListener, OnClickListener {
    /**
     * Static, so these values are shared by the touch listeners and every instance. leftCutX and
     * rightCutX are the snapshot columns where the image is split, sliderLeft follows the right
     * thumb's margin, and rightThumbMinX is sliderLeft plus sliderWidth.
     */
    public static int leftThumbX = 0, rightThumbMinX = 150, leftCutX = 150,
            rightCutX = 180, sliderTop = 180, sliderLeft, sliderWidth,
            sliderHeight;
    public int screenWidth, screenHeight;
    public DisplayMetrics metrics;
    public FrameLayout sliderFrame;
    public ImageView mediaImage;
    public ImageView tBack, tSave, btnSlim;
    /**
     * True from the slim button tap until back is pressed; onBackPressed uses it to choose between
     * leaving slim mode and leaving the screen.
     */
    public boolean slimMode;
    public Bitmap bmpOriginal;
    public OnTouchListener onLeftTouchListener = new LeftThumbTouchListener(),
            onRightTouchListener = new RightThumbTouchListener();
    public int touchOffsetX;
    public RelativeLayout captureLayout, seekbarLayout;
    public TextView screenTitle;
    public int maxRightX;
    public RelativeLayout thumbLeft, thumbRight;
    public ImageView leftArrow, rightArrow;
    public Bitmap centerSlice;
    public ImageView center;
    public Rect src;
    public RelativeLayout rlCropper;
    public RelativeLayout.LayoutParams layoutParams;
    /**
     * Pixels removed from the middle strip's width, set in onProgressChanged and used by apply to
     * trim the left edge.
     */
    public int slimValue;
    public LinearLayout rlApply, llEditor;
    public SeekBar seekBar;

    /**
     * Make given bitmap according to Device Screen Size
     */
    public Bitmap fitBitmapToScreen(Bitmap Mybitmap) {

        float w, h;
        RectF src, dst;

        Matrix matrix = new Matrix();
        // Only bitmaps larger than the BitmapHolder bounds are scaled down, into the screen width
        // and the screen height less the mar_pic dimension; CENTER keeps the aspect ratio.
        // Example: 2000x1000 into 1080x1800 gives scale 0.54, so 1080x540.
        if ((Mybitmap.getHeight() > BitmapHolder.height)
                || (Mybitmap.getWidth() > BitmapHolder.width)) {

            w = (float) Mybitmap.getWidth();
            h = (float) Mybitmap.getHeight();

            src = new RectF(0, 0, w, h);
            dst = new RectF(0, 0, BitmapHolder.width, BitmapHolder.height
                    - getResources().getDimension(R.dimen.mar_pic));

            matrix.setRectToRect(src, dst, ScaleToFit.CENTER);
        } else {
            // Source and destination are the same size, so smaller bitmaps are copied at their own
            // size.
            matrix.setRectToRect(new RectF(0, 0, Mybitmap.getWidth(),
                    Mybitmap.getHeight()), new RectF(0, 0, Mybitmap.getWidth(),
                    Mybitmap.getHeight()), ScaleToFit.CENTER);
        }

        // The matrix is applied while copying, with filtering on for the downscaled case.
        return Bitmap.createBitmap(Mybitmap, 0, 0, Mybitmap.getWidth(),
                Mybitmap.getHeight(), matrix, true);
    }

    @Override
    public void onBackPressed() {
        // In slim mode back returns to the thumb selection screen instead of leaving;
        // setProgress(0) also redraws the middle strip at full width if the progress was not
        // already 0.
        if (slimMode) {
            seekBar.setProgress(0);

            tSave.setVisibility(View.GONE);
            tSave.setAlpha(0.5f);
            screenTitle
                    .setText(getResources().getString(R.string.slim));
            slimMode = false;
            rlApply.setVisibility(View.VISIBLE);
            tBack.setVisibility(View.VISIBLE);
            rlCropper.setVisibility(View.VISIBLE);
            sliderFrame.setVisibility(View.VISIBLE);
            mediaImage.setVisibility(View.VISIBLE);
            seekbarLayout.setVisibility(View.GONE);
            llEditor.setVisibility(View.GONE);

        } else {
            BackPressHandler.handle(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnSlim:

                // Captures exactly what mediaImage draws, and copies it so the bitmap stays valid
                // once the drawing cache is turned off.
                mediaImage.setDrawingCacheEnabled(true);
                bmpOriginal = Bitmap.createBitmap(mediaImage.getDrawingCache());

                mediaImage.setDrawingCacheEnabled(false);
                try {
                    tSave.setVisibility(View.VISIBLE);
                    tSave.setAlpha(1f);


                    rlApply.setVisibility(View.GONE);
                    sliderFrame.setVisibility(View.GONE);
                    tBack.setVisibility(View.GONE);
                    rlCropper.setVisibility(View.GONE);
                    llEditor.setVisibility(View.VISIBLE);
                    // slimMode is set before any strip is cut, so if cutting throws, the
                    // onBackPressed call in the catch takes the restore branch.
                    slimMode = true;
                    seekbarLayout.setVisibility(View.VISIBLE);

                    // Each cut is raised to at least 1 so the left strip has a positive width; the
                    // middle strip also needs rightCutX above leftCutX, otherwise createBitmap
                    // throws and the catch below handles it.
                    int cutLeft = leftCutX;
                    int cutRight = rightCutX;
                    if (cutLeft < 1) {
                        cutLeft = 1;
                    }
                    if (cutRight < 1) {
                        cutRight = 1;
                    }

                    Bitmap parts[] = new Bitmap[3];

                    // Part 1 - left of the cut.
                    parts[0] = Bitmap.createBitmap(bmpOriginal, 0, 0,
                            cutLeft, bmpOriginal.getHeight());


                    // Part 2 - between the cuts.
                    parts[1] = Bitmap.createBitmap(bmpOriginal, cutLeft, 0,
                            cutRight - cutLeft, bmpOriginal.getHeight());
                    // The unsqueezed middle strip is kept, so each seek bar change scales from the
                    // original rather than from an already squeezed copy; src covers all of it.
                    centerSlice = parts[1];
                    src = new Rect(0, 0, parts[1].getWidth(),
                            parts[1].getHeight());

                    // Part 3 - right of the cut.
                    parts[2] = Bitmap.createBitmap(bmpOriginal, cutRight, 0,
                            bmpOriginal.getWidth() - cutRight,
                            bmpOriginal.getHeight());

                    center = (ImageView) findViewById(R.id.ivCenter);

                    ImageView top = (ImageView) findViewById(R.id.ivTop);
                    ImageView bottom = (ImageView) findViewById(R.id.ivBottom);

                    top.setImageBitmap(parts[0]);

                    center.setImageBitmap(parts[1]);
                    bottom.setImageBitmap(parts[2]);

                    // Slider bounds are raised to at least 1 here; a region outside the snapshot
                    // makes createBitmap throw, which the catch handles.
                    if (sliderLeft < 1) {
                        sliderLeft = 1;
                    }
                    if (rightThumbMinX < 1) {
                        rightThumbMinX = 1;
                    }
                    if (sliderTop < 1) {
                        sliderTop = 1;
                    }
                    if (sliderWidth < 1) {
                        sliderWidth = 1;
                    }
                    if (sliderHeight < 1) {
                        sliderHeight = 1;
                    }
                    Bitmap.createBitmap(bmpOriginal,
                            sliderLeft, sliderTop,
                            sliderWidth, sliderHeight);
                    FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(
                            sliderWidth, sliderHeight);
                    frameLayout.topMargin = sliderTop;
                    frameLayout.leftMargin = sliderLeft;

                } catch (Exception e) {
                    // Any failure while cutting shows a message and restores the selection screen.
                    Toast.makeText(
                            this,
                            "error. Please Correct the bounds and try again",
                            Toast.LENGTH_LONG).show();

                    onBackPressed();
                }

                break;
            case R.id.btnApply: {

                captureLayout.setDrawingCacheEnabled(true);
                // The capture layout holds the three strips side by side. Half of slimValue is cut
                // off its left edge, so with slimValue 25 the first 12 columns go (integer
                // division). The rest is refitted to the screen.
                Bitmap snap = captureLayout.getDrawingCache();


                bmpOriginal = Bitmap.createBitmap(snap, slimValue / 2, 0, snap.getWidth() - (slimValue / 2), snap.getHeight());
                captureLayout.setDrawingCacheEnabled(false);
                bmpOriginal = fitBitmapToScreen(bmpOriginal);
                // The caller reads the result from this shared holder, as with the input.
                BitmapHolder.bitmap = bmpOriginal;
                // The caller reads the result from BitmapHolder.bitmap.
                this.setResult(RESULT_OK);

                this.finish();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slim_trim);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The screen size becomes the BitmapHolder bounds that fitBitmapToScreen scales against.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        BitmapHolder.width = screenWidth;
        BitmapHolder.height = screenHeight;
        // The input bitmap must already be in BitmapHolder.bitmap before this activity starts.
        bmpOriginal = BitmapHolder.bitmap;

        captureLayout = (RelativeLayout) findViewById(R.id.rl_capture);
        seekbarLayout = (RelativeLayout) findViewById(R.id.rlSeekbar);

        screenTitle = (TextView) findViewById(R.id.screen_title);
        btnSlim = (ImageView) findViewById(R.id.btnSlim);
        tBack = (ImageView) findViewById(R.id.btnBack);
        tSave = (ImageView) findViewById(R.id.btnApply);

        // Set Listener to the Buttons.
        tBack.setOnClickListener(this);
        tSave.setOnClickListener(this);

        btnSlim.setOnClickListener(this);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // maxRightX is the right thumb's upper drag limit; it is taken from the bitmap before
        // fitBitmapToScreen runs.
        maxRightX = bmpOriginal.getWidth() - options.outWidth / 2;
        thumbLeft = (RelativeLayout) findViewById(R.id.thumbLeft);
        thumbRight = (RelativeLayout) findViewById(R.id.thumbRight);

        leftArrow = (ImageView) findViewById(R.id.thumbLeft11);
        rightArrow = (ImageView) findViewById(R.id.thumbLeft21);

        thumbLeft.setOnTouchListener(onLeftTouchListener);
        thumbRight.setOnTouchListener(onRightTouchListener);
        FrameLayout.LayoutParams thumbParams = (FrameLayout.LayoutParams) thumbLeft
                .getLayoutParams();
        // These are the thumb margins from the layout; PreDrawLayoutListener replaces them once
        // the image is measured.
        leftThumbX = leftCutX = thumbParams.leftMargin;

        sliderFrame = (FrameLayout) findViewById(R.id.flSlider);
        thumbParams = (FrameLayout.LayoutParams) thumbRight
                .getLayoutParams();

        sliderLeft = thumbParams.leftMargin;
        // rightThumbMinX is the right thumb's lower drag limit, derived from the slider position.
        rightThumbMinX = sliderLeft + sliderWidth;
        mediaImage = (ImageView) findViewById(R.id.imageView1);

        bmpOriginal = fitBitmapToScreen(bmpOriginal);
        rlCropper = (RelativeLayout) findViewById(R.id.rl_cropper);
        // Leftover screen space around the fitted bitmap, in pixels and in whole percent of the
        // screen size.
        int extraWidth = screenWidth - bmpOriginal.getWidth();
        int extraWidth_in_PER = extraWidth * 100 / screenWidth;
        int extraHeight = screenHeight - bmpOriginal.getHeight();
        int extraHeight_in_PER = extraHeight * 100 / screenHeight;

        // Portrait: the cropper is widened by the height percentage and heightened by the spare
        // pixels. Example: screen 1080x1920 and bitmap 1080x1500 give extraHeight 420 and 21
        // percent, so the cropper is 1101x1920.
        if (bmpOriginal.getHeight() > bmpOriginal.getWidth()) {
            layoutParams = (RelativeLayout.LayoutParams) rlCropper
                    .getLayoutParams();

            layoutParams.width = bmpOriginal.getWidth()
                    + extraHeight_in_PER;
            layoutParams.height = bmpOriginal.getHeight()
                    + extraHeight;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            rlCropper.setLayoutParams(layoutParams);
            mediaImage.setImageBitmap(bmpOriginal);

            // After 500 ms the layout has had time to run, and SliderCenterRunnable then sizes the
            // slider frame from the image view's real size.
            int delay = 500;

            Handler handler = new Handler();
            handler.postDelayed(new SliderCenterRunnable(), delay);

        } else {
            layoutParams = (RelativeLayout.LayoutParams) rlCropper
                    .getLayoutParams();
            layoutParams.width = bmpOriginal.getWidth()
                    + extraWidth;
            layoutParams.height = bmpOriginal.getHeight()
                    + extraWidth_in_PER;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            rlCropper.setLayoutParams(layoutParams);

            mediaImage.setImageBitmap(bmpOriginal);
        }
        rlApply = (LinearLayout) findViewById(R.id.rlApply);
        llEditor = (LinearLayout) findViewById(R.id.llEditor);
        seekBar = (SeekBar) findViewById(R.id.seekBar1);
        seekBar.setOnSeekBarChangeListener(this);
        // Thumb positions depend on the measured image width, which is known only once layout has
        // run.
        ViewTreeObserver vto2 = mediaImage.getViewTreeObserver();
        vto2.addOnPreDrawListener(new PreDrawLayoutListener());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // While dragging, the title shows the progress value in place of the hint text.
        screenTitle.setText(progress + "%");
        // Example: progress 100 gives slimValue 25 pixels removed from the middle strip. At most
        // the strip's width less 1 is removed, so the squeezed strip keeps a positive width.
        slimValue = Math.min(progress / 4, centerSlice.getWidth() - 1);
        // The target rectangle is the middle strip made narrower by slimValue; drawing the full
        // src into it squeezes the strip horizontally. Example: a 200x800 strip with slimValue 25
        // becomes 175x800.
        int nLeft = 0; //Desired left
        int nTop = 0; //Desired top
        int nRight = centerSlice.getWidth() - slimValue; //Desired right
        int nBottom = centerSlice.getHeight(); //Desired bottom
        RectF rcOrig = new RectF(nLeft, nTop, nRight, nBottom);
        int leftOffset = (int) rcOrig.left;
        int topOffset = (int) rcOrig.top;
        int rightOffset = (int) rcOrig.right;
        int bottomOffset = (int) rcOrig.bottom;
        Bitmap dest = Bitmap.createBitmap(rightOffset - leftOffset, bottomOffset - topOffset,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(centerSlice, src, rcOrig, null);
        center.setImageBitmap(dest);
        // Half the removed width, used to shift the slider's left margin by the same amount.
        int immgWidth= (centerSlice.getWidth()-dest.getWidth())/2;
        int newsl = sliderLeft - immgWidth;
        FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(sliderWidth, sliderHeight);
        frameLayout.topMargin = sliderTop;
        frameLayout.leftMargin = newsl;
        frameLayout.rightMargin = 0;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Once the drag ends, the title goes back to the hint text.
        screenTitle.setText(getResources()
                .getString(R.string.make_me_slim));
    }

    /**
     * Once the image is measured, places the left thumb at a third and the
     * right thumb at half of the image width, and sets the cut columns and drag limits to match.
     */
    public class PreDrawLayoutListener implements OnPreDrawListener {

        @Override
        public boolean onPreDraw() {
            // Removed first, so the thumbs are placed only on the first draw.
            mediaImage.getViewTreeObserver().removeOnPreDrawListener(this);
            int finalHeight = mediaImage.getMeasuredHeight();
            int finalWidth = mediaImage.getMeasuredWidth();
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) thumbLeft
                    .getLayoutParams();
            // Example: a measured width of 900 puts the left thumb and left cut at 300.
            layoutParams2.leftMargin = leftThumbX = leftCutX = finalWidth / 3;
            thumbLeft.setLayoutParams(layoutParams2);

            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) thumbRight
                    .getLayoutParams();
            // With the same width, the right thumb, sliderLeft and the right cut go to 450.
            layoutParams1.leftMargin = sliderLeft = rightCutX = finalWidth / 2;
            rightThumbMinX = sliderLeft + sliderWidth;
            thumbRight.setLayoutParams(layoutParams1);
            return true;
        }
    }

    public class SliderCenterRunnable implements Runnable {

        @Override
        public void run() {

            // Gives the slider frame the image view's size and centres it, so the thumbs line up
            // with the picture.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    mediaImage.getWidth(), mediaImage.getHeight());
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            sliderFrame.setLayoutParams(lp);
        }
    }

    public class LeftThumbTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // Raw screen X is used. On down, the gap between the finger and the thumb's margin is
            // stored so the thumb does not jump; a move subtracts it again.
            final int X = (int) event.getRawX();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:

                    leftArrow.setBackgroundResource(R.drawable.right_arrow);
                    FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) view
                            .getLayoutParams();
                    touchOffsetX = X - lParams.leftMargin;
                    break;

                case MotionEvent.ACTION_UP:
                    leftArrow.setBackgroundResource(R.drawable.right_arrow);

                    break;
                case MotionEvent.ACTION_POINTER_DOWN:

                    break;
                case MotionEvent.ACTION_POINTER_UP:

                    break;
                case MotionEvent.ACTION_MOVE:
                    int mX = X - touchOffsetX;
                    // The left thumb moves only while it stays right of 0 and more than 30 px left
                    // of sliderLeft; moves outside that range are ignored and the thumb stays put.
                    if (mX < (sliderLeft - 30) && mX > 0) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view
                                .getLayoutParams();
                        leftThumbX = mX;
                        layoutParams.leftMargin = mX;
                        // leftCutX is read by the next slim button tap.
                        leftCutX = mX;
                        view.setLayoutParams(layoutParams);
                    }
                    break;
            }
            // Returning true consumes the down event, so the move events that follow come to this
            // listener too.
            return true;
        }

    }

    public class RightThumbTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            final int X = (int) event.getRawX();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:

                    rightArrow.setBackgroundResource(R.drawable.left_arrow);
                    FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) view
                            .getLayoutParams();
                    touchOffsetX = X - lParams.leftMargin;
                    break;

                case MotionEvent.ACTION_UP:
                    rightArrow.setBackgroundResource(R.drawable.left_arrow);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:

                    break;
                case MotionEvent.ACTION_POINTER_UP:

                    break;
                case MotionEvent.ACTION_MOVE:
                    int mX = X - touchOffsetX;
                    int leftOffset = -6;
                    // Keeps the right thumb inside the image: with an image 900 wide and a thumb
                    // 60 wide, mX is capped at 834.
                    if (mX > mediaImage.getWidth()
                            - (thumbRight.getWidth() - leftOffset)) {

                        int newOffset = thumbRight.getWidth() - leftOffset;
                        mX = mediaImage.getWidth() - newOffset;
                    }
                    // The move is then accepted only between rightThumbMinX less 20 and maxRightX.
                    // sliderLeft and rightThumbMinX are not changed here, so the lower limit stays
                    // where PreDrawLayoutListener put it.
                    if (mX > rightThumbMinX - 20 && mX < maxRightX) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view
                                .getLayoutParams();

                        // rightCutX is read by the next slim button tap.
                        rightCutX = mX;

                        layoutParams.leftMargin = mX;
                        view.setLayoutParams(layoutParams);
                    }
                    break;
            }
            return true;
        }
    }
}
