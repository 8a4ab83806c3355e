/*
 * Builds and edits a photo collage screen: it lays out template cells inside a container sized by
 * a ratio mode, applies spacing and corner rounding from two seek bars, shows either a plain
 * colour or a decoded image behind the cells, and renders everything into one bitmap for saving.
 * onCreate sets the static pixel step sizes, wires every control and keeps any saved bundle.
 * buildCollage creates the CollageView and its cell views, then applies that bundle once and drops
 * it. onSaveInstanceState writes each cell's matrices and sizes under keys suffixed with the
 * element index, which is the format buildCollage reads back. finish recycles the background and
 * cell bitmaps before closing.
 */
package com.brabetra.photopipcollagemaker.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetra.photopipcollagemaker.frame.MultiTouchHandler;
import com.brabetra.photopipcollagemaker.model.TemplateItem;
import com.photo.collage.editor.dongfeld.R;

import app.dialog.PurchaseCallback;
import app.adapter.ColorAdapter;
import collage.editor.app.adapter.StickerAdapter;
import collage.editor.app.base.CollageEditorFragment;
import collage.editor.app.base.RatioSelectListener;
import collage.editor.app.base.SaveCollageTask;
import collage.editor.app.model.TemplateElement;
import collage.editor.util.BitmapLoader;
import collage.editor.util.CollageUtils;
import collage.editor.app.util.helper.CoroutineHelpers;
import collage.editor.app.view.CollageItemView;
import collage.editor.app.view.CollageView;

import java.io.IOException;
import java.util.List;

public class CollageMakerlActivity extends CollageEditorFragment implements CollageView.OnQuickActionClickListener {
    /**
     * Pixel size of 30dp, set in onCreate; the spacing seek bar maps progress 300 to exactly this
     * many pixels.
     */
    public static float spaceStepPx;
    /**
     * Pixel size of 60dp, set in onCreate; the corner seek bar maps progress 200 to exactly this
     * many pixels.
     */
    public static float cornerStepPx;
    /**
     * Pixel size of 2dp, set in onCreate; it is still 0 when the first instance's fields are
     * initialised, which is why onCreate assigns space again.
     */
    public static float defaultSpacePx;
    /**
     * Bundle from a recreated instance, held until buildCollage applies its per-cell values and
     * then set back to null so they are applied only once.
     */
    public Bundle savedState;
    public FrameLayout templateLayout;
    public LinearLayout templateTab;
    public RecyclerView stickerRecycler;
    public LinearLayout stickerTab;
    public LinearLayout spaceLayout;
    public LinearLayout adjustTab;
    public RecyclerView bgColorRecycler;
    public LinearLayout bgColorTab;
    public LinearLayout textTab;
    public SeekBar spaceBar;
    public SeekBar cornerBar;
    public ImageView backButton;
    public ImageView ratioButton;
    public ImageView saveButton;
    public CollageView collageView;
    /**
     * Evaluated before onCreate runs, so on a first launch this reads the static default of 0 and
     * is overwritten by onCreate.
     */
    public float space = defaultSpacePx;
    public float corner = 0.0f;
    public int backgroundColor = Color.WHITE;
    public Bitmap backgroundBitmap = null;
    public Uri backgroundUri = null;
    public String[] colorNames;
    public String[] stickerNames;
    /**
     * Container size recorded each time renderCollageBitmap runs.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;

    @Override
    public void setBackgroundUri(Uri backgroundUri) {
        // The old background bitmap is recycled before the new one is decoded, so both are never
        // held in memory at once.
        recycleBackground();
        this.backgroundUri = backgroundUri;
        this.backgroundBitmap = BitmapLoader.decodeFromUri(this, backgroundUri);
        this.collageContainer.setBackground(new BitmapDrawable(getResources(), this.backgroundBitmap));
    }

    /**
     * Recreates the whole collage for a template: it sizes the collage from the container and
     * ratioMode, lays out one CollageItemView per template element, restores saved cell state if
     * present and puts the collage and overlay into the container.
     */
    @Override
    public void buildCollage(TemplateItem templateItem) {
        this.collageView = new CollageView(this, templateItem.elements);
        this.collageView.setQuickActionClickListener(this);
        // A missing or already recycled background bitmap falls back to the solid background
        // colour.
        if (this.backgroundBitmap == null || this.backgroundBitmap.isRecycled()) {
            this.collageContainer.setBackgroundColor(this.backgroundColor);
        } else {
            this.collageContainer.setBackground(new BitmapDrawable(getResources(), this.backgroundBitmap));
        }
        int width = this.collageContainer.getWidth();
        int height = this.collageContainer.getHeight();
        // Mode 0 is square, using the shorter container side, so 1080x1500 becomes 1080x1080; mode
        // 1 keeps the full container size.
        if (this.ratioMode == 0) {
            if (width > height) {
                width = height;
            } else {
                height = width;
            }
        } else if (this.ratioMode == 2) {
            // Golden ratio
            if (width <= height) {
                // Portrait case: the long side is made 1.618 times the short side without leaving
                // the container, so 1000x2000 becomes 1000x1618, while 1000x1200 becomes 741x1200
                // because 1618 would not fit.
                if (width * 1.61803398875d < height) {
                    height = (int) (width * 1.61803398875d);
                } else {
                    width = (int) (height / 1.61803398875d);
                }
            } else if (height <= width) {
                if (height * 1.61803398875d < width) {
                    width = (int) (height * 1.61803398875d);
                } else {
                    height = (int) (width / 1.61803398875d);
                }
            }
        }
        // The scale between on-screen size and output size is kept in fitScale and reused for each
        // cell and for rendering the overlay.
        this.fitScale = CollageUtils.computeUpscale(width, height);
        CollageView collage = this.collageView;
        // An unmeasured container (zero width or height) skips cell creation, leaving an empty
        // collage view.
        if (width >= 1 && height >= 1) {
            collage.viewWidth = width;
            collage.viewHeight = height;
            collage.outputScale = this.fitScale;
            // Clears the list before the loop so a rebuild does not keep views from the previous
            // template.
            collage.itemViews.clear();
            if (collage.templateElements.size() <= 4) {
                // Smaller decode size on devices with 1 GB of RAM or less
                Context context = collage.getContext();
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                long totalMem = memoryInfo.totalMem;
                // totalMem is in bytes, so dividing by 1048576 gives MiB; 1024 MiB or less counts
                // as low memory, and a reported total of 0 does not.
                boolean lowMemory = totalMem > 0L && totalMem / 1048576.0d <= 1024.0d;
                if (!lowMemory) {
                    // maxSampleSize is static and is set before any item view is created in the
                    // loop below, so every cell of this collage is built under the same limit.
                    BitmapLoader.maxSampleSize = 512;
                } else {
                    BitmapLoader.maxSampleSize = 256;
                }
            } else {
                // Templates with more than four cells always use the smaller 256 decode limit,
                // whatever the device memory.
                BitmapLoader.maxSampleSize = 256;
            }
            for (TemplateElement element : collage.templateElements) {
                float scale = collage.outputScale;
                CollageItemView itemView = new CollageItemView(collage.getContext(), element);
                int collageWidth = collage.viewWidth;
                RectF bound = element.bound;
                // Element bounds are fractions of the collage size, so a left of 0.25 on a 1000px
                // collage gives a left margin of 250px.
                int left = (int) (bound.left * collageWidth);
                int top = (int) (collage.viewHeight * bound.top);
                int itemWidth;
                // A cell that touches the right edge takes all remaining pixels instead of a
                // rounded width: left 0.3337 on 1000px truncates to 333, and rounding 0.6663 gives
                // 666, which would leave a 1px gap, while 1000 - 333 gives 667.
                if (bound.right == 1.0f) {
                    itemWidth = collageWidth - left;
                } else {
                    itemWidth = (int) (bound.width() * collageWidth + 0.5f);
                }
                int itemHeight;
                // Same rule vertically: a cell touching the bottom edge fills down to the collage
                // height, so truncated tops leave no gap.
                if (element.bound.bottom == 1.0f) {
                    itemHeight = collage.viewHeight - top;
                } else {
                    itemHeight = (int) (element.bound.height() * collage.viewHeight + 0.5f);
                }
                itemView.viewWidth = itemWidth;
                itemView.viewHeight = itemHeight;
                itemView.outputScale = scale;
                itemView.space = this.space;
                itemView.corner = this.corner;
                // Only cells whose bitmap loaded get fit matrices: imageMatrix fits the on-screen
                // cell and scaleMatrix fits the cell scaled to output size.
                if (itemView.bitmap != null) {
                    itemView.imageMatrix.set(CollageUtils.createFitMatrix(itemWidth, itemHeight, itemView.bitmap.getWidth(), itemView.bitmap.getHeight()));
                    itemView.scaleMatrix.set(CollageUtils.createFitMatrix(itemWidth * scale, itemHeight * scale, itemView.bitmap.getWidth(), itemView.bitmap.getHeight()));
                }
                // Each cell gets its own touch handler bound to its two matrices, so gestures move
                // the on-screen and output images together.
                itemView.touchHandler = new MultiTouchHandler();
                itemView.touchHandler.setMatrices(itemView.imageMatrix, itemView.scaleMatrix);
                MultiTouchHandler touchHandler = itemView.touchHandler;
                touchHandler.outputScale = scale;
                touchHandler.enabled = true;
                itemView.updateSpaceAndCorner(itemView.space, itemView.corner);
                itemView.setOnImageClickListener(collage);
                // Dragging is attached only when there is more than one cell, since a single cell
                // has nothing to drag onto.
                if (collage.templateElements.size() > 1) {
                    itemView.setOnDragListener(collage.dragListener);
                }
                RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                itemParams.leftMargin = left;
                itemParams.topMargin = top;
                // The computed params are stored on the cell as well as used for adding it.
                itemView.setOriginalLayoutParams(itemParams);
                collage.addView(itemView, itemParams);
                collage.itemViews.add(itemView);
            }
        }
        // Saved values replace the freshly computed ones for cells whose element index matches a
        // key written by onSaveInstanceState; a missing key falls back to the defaults given here.
        if (this.savedState != null) {
            Bundle bundle = this.savedState;
            List<CollageItemView> itemViews = this.collageView.itemViews;
            if (itemViews != null) {
                for (CollageItemView itemView : itemViews) {
                    int index = itemView.element.index;
                    float[] imageValues = bundle.getFloatArray("mImageMatrix_" + index);
                    if (imageValues != null) {
                        itemView.imageMatrix.setValues(imageValues);
                    }
                    float[] scaleValues = bundle.getFloatArray("mScaleMatrix_" + index);
                    if (scaleValues != null) {
                        itemView.scaleMatrix.setValues(scaleValues);
                    }
                    itemView.viewWidth = bundle.getFloat("mViewWidth_" + index, 1.0f);
                    itemView.viewHeight = bundle.getFloat("mViewHeight_" + index, 1.0f);
                    itemView.outputScale = bundle.getFloat("mOutputScale_" + index, 1.0f);
                    itemView.corner = bundle.getFloat("mCorner_" + index, 0.0f);
                    itemView.space = bundle.getFloat("mSpace_" + index, 0.0f);
                    itemView.backgroundColor = bundle.getInt("mBackgroundColor_" + index, Color.WHITE);
                    // The handler is bound again and given the restored output scale so gestures
                    // start from the restored matrices.
                    itemView.touchHandler.setMatrices(itemView.imageMatrix, itemView.scaleMatrix);
                    itemView.touchHandler.outputScale = itemView.outputScale;
                    // Reapplies the restored space and corner so the cell's drawing matches them.
                    itemView.updateSpaceAndCorner(itemView.space, itemView.corner);
                }
            }
            // Dropping the bundle keeps a later rebuild, such as after a ratio change, from
            // reapplying old cell positions.
            this.savedState = null;
        }
        // A square or golden-ratio collage that is smaller than the container sits centred in it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Clearing the container first leaves only the new collage, with the overlay added after
        // it so it is drawn on top.
        this.collageContainer.removeAllViews();
        this.collageContainer.addView(this.collageView, layoutParams);
        this.collageContainer.removeView(this.overlayView);
        this.collageContainer.addView(this.overlayView, layoutParams);
        // Inverse of the seek bar listeners: with density 3, spaceStepPx is 90, so the default
        // space of 6px sets progress to 20.
        this.spaceBar.setProgress((int) ((this.space * 300.0f) / spaceStepPx));
        // Same inverse for corners: progress = corner * 200 / cornerStepPx.
        this.cornerBar.setProgress((int) ((this.corner * 200.0f) / cornerStepPx));
    }

    @Override
    public Bitmap renderCollageBitmap() throws OutOfMemoryError {
        try {
            this.viewWidth = this.collageContainer.getWidth();
            this.viewHeight = this.collageContainer.getHeight();
            Bitmap collageBitmap = this.collageView.createImage();
            Bitmap createBitmap = Bitmap.createBitmap(collageBitmap.getWidth(), collageBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (this.backgroundBitmap == null || this.backgroundBitmap.isRecycled()) {
                canvas.drawColor(this.backgroundColor);
            } else {
                // A background image is stretched over the whole output size, whatever its own
                // aspect ratio.
                canvas.drawBitmap(this.backgroundBitmap, new Rect(0, 0, this.backgroundBitmap.getWidth(), this.backgroundBitmap.getHeight()), new Rect(0, 0, createBitmap.getWidth(), createBitmap.getHeight()), paint);
            }
            canvas.drawBitmap(collageBitmap, 0.0f, 0.0f, paint);
            // Intermediate bitmaps are recycled as soon as they have been drawn, to limit peak
            // memory during rendering.
            collageBitmap.recycle();
            // The overlay is rendered at fitScale so its layer lines up with the collage drawn at
            // output size.
            Bitmap renderOverlay = this.overlayView.renderOverlay(this.fitScale);
            canvas.drawBitmap(renderOverlay, 0.0f, 0.0f, paint);
            renderOverlay.recycle();
            System.gc();
            return createBitmap;
        } catch (OutOfMemoryError e) {
            // An out-of-memory error is passed on to the caller unchanged.
            throw e;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_collage_maker;
    }

    /**
     * Hides the four bottom panels; each tab handler calls this and then shows only its own panel.
     */
    public void hideAllPanels() {
        this.templateLayout.setVisibility(View.GONE);
        this.bgColorRecycler.setVisibility(View.GONE);
        this.spaceLayout.setVisibility(View.GONE);
        this.stickerRecycler.setVisibility(View.GONE);
    }

    /**
     * Recycles and releases the background bitmap; calling it again, or with no bitmap, does
     * nothing.
     */
    public final void recycleBackground() {
        if (this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled()) {
            this.backgroundBitmap.recycle();
            this.backgroundBitmap = null;
            System.gc();
        }
    }

    @Override
    public void onUriReceived(Uri imageUri) {
    }

    @Override
    public void onUriDismissed(Uri imageUri) {
    }

    /**
     * Multiplying by white leaves an icon's colours unchanged, so this clears any tab highlight.
     */
    public void resetTabColors() {
        ((ImageView) findViewById(R.id.tabIV)).setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        ((TextView) findViewById(R.id.tabTxt)).setTextColor(Color.WHITE);
        ((ImageView) findViewById(R.id.tabIV1)).setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        ((TextView) findViewById(R.id.tabTxt1)).setTextColor(Color.WHITE);
        ((ImageView) findViewById(R.id.tabIV2)).setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        ((TextView) findViewById(R.id.tabTxt2)).setTextColor(Color.WHITE);
        ((ImageView) findViewById(R.id.tabIV3)).setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        ((TextView) findViewById(R.id.tabTxt3)).setTextColor(Color.WHITE);
        ((ImageView) findViewById(R.id.tabIV4)).setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        ((TextView) findViewById(R.id.tabTxt4)).setTextColor(Color.WHITE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Step sizes are converted from dp to pixels here, so they must be set before the seek
        // bars or buildCollage use them.
        spaceStepPx = 30.0f * getResources().getDisplayMetrics().density;
        cornerStepPx = 60.0f * getResources().getDisplayMetrics().density;
        defaultSpacePx = 2.0f * getResources().getDisplayMetrics().density;
        this.space = defaultSpacePx;
        // A recreated instance restores its activity-wide values here, while per-cell values wait
        // in savedState for buildCollage.
        if (savedInstanceState != null) {
            this.space = savedInstanceState.getFloat("mSpace");
            this.corner = savedInstanceState.getFloat("mCorner");
            this.backgroundColor = savedInstanceState.getInt("mBackgroundColor");
            this.backgroundUri = savedInstanceState.getParcelable("mBackgroundUri");
            this.savedState = savedInstanceState;
            if (this.backgroundUri != null) {
                // Only the Uri is saved, so the background bitmap is decoded again from it.
                this.backgroundBitmap = BitmapLoader.decodeFromUri(this, this.backgroundUri);
            }
        }
        this.spaceBar = (SeekBar) findViewById(R.id.spaceBar);
        this.spaceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 300 gives spaceStepPx pixels, so with density 2 progress 150 gives
                // 30px.
                CollageMakerlActivity.this.space = (CollageMakerlActivity.spaceStepPx * seekBar.getProgress()) / 300.0f;
                // The bars can move before any collage exists, so the value is only stored until
                // buildCollage applies it.
                if (CollageMakerlActivity.this.collageView != null) {
                    CollageMakerlActivity.this.collageView.setSpaceAndCorner(CollageMakerlActivity.this.space, CollageMakerlActivity.this.corner);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.cornerBar = (SeekBar) findViewById(R.id.cornerBar);
        this.cornerBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 200 gives cornerStepPx pixels, so with density 2 progress 100 gives
                // 60px.
                CollageMakerlActivity.this.corner = (CollageMakerlActivity.cornerStepPx * seekBar.getProgress()) / 200.0f;
                if (CollageMakerlActivity.this.collageView != null) {
                    CollageMakerlActivity.this.collageView.setSpaceAndCorner(CollageMakerlActivity.this.space, CollageMakerlActivity.this.corner);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.backButton = (ImageView) findViewById(R.id.btnBack);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollageMakerlActivity.this.onBackPressed();
            }
        });
        this.ratioButton = (ImageView) findViewById(R.id.ratio);
        this.ratioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollageMakerlActivity activity = CollageMakerlActivity.this;
                // The ratio dialog is built once and reused; its checked item comes from the
                // stored "ratio" preference, default 0, in the order square, fit, golden ratio.
                if (activity.ratioDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    String[] ratioNames = {activity.getString(R.string.photo_editor_square),
                            activity.getString(R.string.fit),
                            activity.getString(R.string.golden_ratio)};
                    builder.setTitle(R.string.select_ratio);
                    builder.setSingleChoiceItems(ratioNames, activity.preferences.getInt("ratio", 0), new RatioSelectListener(activity));
                    activity.ratioDialog = builder.create();
                }
                activity.ratioDialog.show();
            }
        });
        this.saveButton = (ImageView) findViewById(R.id.save);
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving runs only after the purchase callback reports coins spent; the save task
                // then runs on the thread pool executor.
                CoroutineHelpers.requestPurchase(CollageMakerlActivity.this, new PurchaseCallback() {
                    @Override
                    public void onCoinsSpent() {
                        new SaveCollageTask(CollageMakerlActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
            }
        });
        this.templateLayout = (FrameLayout) findViewById(R.id.templateLayout);
        this.templateTab = (LinearLayout) findViewById(R.id.layout);
        this.templateTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollageMakerlActivity.this.resetTabColors();
                // The selected tab's icon and label are tinted after resetTabColors has set every
                // tab back to white.
                ImageView imageView = (ImageView) CollageMakerlActivity.this.findViewById(R.id.tabIV);
                imageView.setColorFilter(ContextCompat.getColor(CollageMakerlActivity.this, R.color.btn_icon_color), PorterDuff.Mode.MULTIPLY);
                ((TextView) CollageMakerlActivity.this.findViewById(R.id.tabTxt)).setTextColor(CollageMakerlActivity.this.getResources().getColor(R.color.btn_icon_color));
                CollageMakerlActivity.this.hideAllPanels();
                CollageMakerlActivity.this.templateLayout.setVisibility(View.VISIBLE);
            }
        });
        this.stickerTab = (LinearLayout) findViewById(R.id.sticker);
        this.stickerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollageMakerlActivity.this.resetTabColors();
                ImageView imageView = (ImageView) CollageMakerlActivity.this.findViewById(R.id.tabIV2);
                imageView.setColorFilter(ContextCompat.getColor(CollageMakerlActivity.this, R.color.btn_icon_color), PorterDuff.Mode.MULTIPLY);
                ((TextView) CollageMakerlActivity.this.findViewById(R.id.tabTxt2)).setTextColor(CollageMakerlActivity.this.getResources().getColor(R.color.btn_icon_color));
                CollageMakerlActivity.this.hideAllPanels();
                CollageMakerlActivity.this.stickerRecycler.setVisibility(View.VISIBLE);
            }
        });
        this.spaceLayout = (LinearLayout) findViewById(R.id.spaceLayout);
        this.adjustTab = (LinearLayout) findViewById(R.id.adjust);
        this.adjustTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollageMakerlActivity.this.resetTabColors();
                ImageView imageView = (ImageView) CollageMakerlActivity.this.findViewById(R.id.tabIV1);
                imageView.setColorFilter(ContextCompat.getColor(CollageMakerlActivity.this, R.color.btn_icon_color), PorterDuff.Mode.MULTIPLY);
                ((TextView) CollageMakerlActivity.this.findViewById(R.id.tabTxt1)).setTextColor(CollageMakerlActivity.this.getResources().getColor(R.color.btn_icon_color));
                CollageMakerlActivity.this.hideAllPanels();
                CollageMakerlActivity.this.spaceLayout.setVisibility(View.VISIBLE);
            }
        });
        this.stickerRecycler = (RecyclerView) findViewById(R.id.stickerRecycler);
        this.stickerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            // If listing the assets fails, stickerNames stays null and is passed to the adapter as
            // is.
            this.stickerNames = getAssets().list("stickers");
        } catch (IOException e) {
            e.printStackTrace();
        }
        StickerAdapter stickerAdapter = new StickerAdapter(this, this.stickerNames);
        this.stickerRecycler.setAdapter(stickerAdapter);
        this.bgColorRecycler = (RecyclerView) findViewById(R.id.bgColorRecycler);
        this.bgColorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Background colour choices come from the color_array resource.
        this.colorNames = getResources().getStringArray(R.array.color_array);
        ColorAdapter colorAdapter = new ColorAdapter(this, this.colorNames);
        this.bgColorRecycler.setAdapter(colorAdapter);
        this.bgColorTab = (LinearLayout) findViewById(R.id.bgcolor);
        this.bgColorTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollageMakerlActivity.this.resetTabColors();
                ImageView imageView = (ImageView) CollageMakerlActivity.this.findViewById(R.id.tabIV3);
                imageView.setColorFilter(ContextCompat.getColor(CollageMakerlActivity.this, R.color.btn_icon_color), PorterDuff.Mode.MULTIPLY);
                ((TextView) CollageMakerlActivity.this.findViewById(R.id.tabTxt3)).setTextColor(CollageMakerlActivity.this.getResources().getColor(R.color.btn_icon_color));
                CollageMakerlActivity.this.hideAllPanels();
                CollageMakerlActivity.this.bgColorRecycler.setVisibility(View.VISIBLE);
            }
        });
        this.textTab = (LinearLayout) findViewById(R.id.textBtn);
        this.textTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollageMakerlActivity.this.resetTabColors();
                ImageView imageView = (ImageView) CollageMakerlActivity.this.findViewById(R.id.tabIV4);
                imageView.setColorFilter(ContextCompat.getColor(CollageMakerlActivity.this, R.color.btn_icon_color), PorterDuff.Mode.MULTIPLY);
                ((TextView) CollageMakerlActivity.this.findViewById(R.id.tabTxt4)).setTextColor(CollageMakerlActivity.this.getResources().getColor(R.color.btn_icon_color));
                CollageMakerlActivity.this.hideAllPanels();
                // The text tab opens the text screen with request code 10000 instead of showing a
                // panel here.
                CollageMakerlActivity.this.startActivityForResult(new Intent(CollageMakerlActivity.this, AddTextItemActivity.class), 10000);
            }
        });
    }

    @Override
    public void finish() {
        // Recycles the background and every cell bitmap before the activity closes, then nulls the
        // cell references.
        recycleBackground();
        if (this.collageView != null) {
            for (CollageItemView collageItemView : this.collageView.itemViews) {
                if (collageItemView.bitmap != null) {
                    collageItemView.bitmap.recycle();
                    collageItemView.bitmap = null;
                    System.gc();
                }
            }
            System.gc();
        }
        super.finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Activity-wide values go under fixed keys; each cell's values go under keys suffixed with
        // its element index, read back by onCreate and buildCollage.
        outState.putFloat("mSpace", this.space);
        outState.putFloat("mCorner", this.corner);
        outState.putInt("mBackgroundColor", this.backgroundColor);
        outState.putParcelable("mBackgroundUri", this.backgroundUri);
        if (this.collageView != null) {
            List<CollageItemView> itemViews = this.collageView.itemViews;
            if (itemViews != null) {
                for (CollageItemView itemView : itemViews) {
                    int index = itemView.element.index;
                    // A Matrix is stored as its nine float values and restored in buildCollage
                    // with setValues.
                    float[] imageValues = new float[9];
                    itemView.imageMatrix.getValues(imageValues);
                    outState.putFloatArray("mImageMatrix_" + index, imageValues);
                    float[] scaleValues = new float[9];
                    itemView.scaleMatrix.getValues(scaleValues);
                    outState.putFloatArray("mScaleMatrix_" + index, scaleValues);
                    outState.putFloat("mViewWidth_" + index, itemView.viewWidth);
                    outState.putFloat("mViewHeight_" + index, itemView.viewHeight);
                    outState.putFloat("mOutputScale_" + index, itemView.outputScale);
                    outState.putFloat("mCorner_" + index, itemView.corner);
                    outState.putFloat("mSpace_" + index, itemView.space);
                    outState.putInt("mBackgroundColor_" + index, itemView.backgroundColor);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1001 with RESULT_OK is handled here; every other result, including the text
        // screen's 10000, goes to the base class.
        if (requestCode == 1001 && RESULT_OK == resultCode) {
            data.getStringArrayListExtra("result");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
