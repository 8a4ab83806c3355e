/*
 * Picture-in-picture editor built on CollageEditorFragment, which it gives the "pip" template
 * folder and this layout. buildCollage fills editorView in a fixed order: the frame art at the
 * back, one ZoomImageView per template element, and touchView always as the last child.
 * renderCollageBitmap draws that view for saving. Photos arrive in onUriReceived, which stores
 * each path in the template element at the same index as its cell. Saving runs SaveCollageTask
 * only from the coin dialog's callback.
 */
package com.brabetra.photopipcollagemaker.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetra.photopipcollagemaker.frame.FrameEntity;
import com.brabetra.photopipcollagemaker.gallery.CustomGalleryActivity;
import com.brabetra.photopipcollagemaker.model.TemplateItem;
import com.brabetra.photopipcollagemaker.multitouch.controller.MultiTouchEntity;
import com.photo.collage.editor.dongfeld.R;

import app.adapter.StickerHost;
import app.dialog.PurchaseCallback;
import app.dialog2.DialogHolder;
import app.dialog2.EditorView;
import app.dialog2.ZoomViewWrapper;
import app.zoom.view.ZoomImageView;
import collage.editor.app.base.CollageEditorFragment;
import collage.editor.app.base.SaveCollageTask;
import collage.editor.app.model.TemplateElement;
import collage.editor.app.util.helper.CoroutineHelpers;
import collage.editor.layout.ActivityHolder;
import collage.editor.layout.ImageClickHandler;
import collage.editor.util.BitmapLoader;
import collage.editor.util.CancelDialogListener;
import collage.editor.util.CollageUtils;
import collage.editor.util.EditorSession;
import collage.editor.util.ResetDialogListener;
import collage.editor.view.canvas.CanvasView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Picture-in-picture editor. The selected PIP frame shows its art with one ZoomImageView per cell
 * over it, and touchView (the stickers) on top. The photo from the intent ("result") fills the
 * first cell; a double tap on an empty cell makes it targetImageView, which the next photo picked
 * with the Photo button fills.
 */
public class PIPActivity extends CollageEditorFragment implements ActivityHolder.Callback, CanvasView.Listener {
    public ZoomImageView targetImageView;
    public EditorView editorView;
    public CanvasView touchView;
    public DialogHolder dialogHolder;
    public final ActivityHolder activityHolder = new ActivityHolder(this);
    /** The cells of the frame on screen, in the order of its template elements. */
    public final ArrayList<ZoomImageView> cells = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A new EditorSession replaces the previous instance, dropping its frames and imageUri.
        // These objects are created before super.onCreate so they exist while it runs.
        EditorSession.instance = new EditorSession();
        editorView = new EditorView(this);
        touchView = editorView.canvasView;
        touchView.listener = this;
        dialogHolder = new DialogHolder(touchView);
        super.onCreate(savedInstanceState);
        templateAdapter.horizontal = false;
        // When savedContents holds a photo, the first one becomes the session image, so
        // onCanvasRefresh will not clear the photos.
        if (!savedContents.isEmpty()) {
            EditorSession.getInstance().imageUri = Uri.fromFile(new File(savedContents.get(0)));
        }

        findViewById(R.id.pipBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.pipPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PIPActivity.this, CustomGalleryActivity.class);
                // maxImages 1 limits the pick to one photo. The result comes back under request
                // code 1001 in onActivityResult.
                intent.putExtra("maxImages", 1);
                startActivityForResult(intent, 1001);
            }
        });
        findViewById(R.id.pipReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dialog buttons share one wrapper of editorView.
                ZoomViewWrapper wrapper = new ZoomViewWrapper(editorView);
                new AlertDialog.Builder(PIPActivity.this)
                        .setMessage(R.string.pip_reset_question)
                        .setPositiveButton(R.string.pip_reset, new ResetDialogListener(wrapper))
                        .setNegativeButton(R.string.pip_cancel, new CancelDialogListener(wrapper))
                        .show();
            }
        });
        findViewById(R.id.pipSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task starts only from onCoinsSpent, so cancelling saves nothing. It runs on
                // the thread-pool executor, not the default serial one.
                CoroutineHelpers.requestPurchase(PIPActivity.this, new PurchaseCallback() {
                    @Override
                    public void onCoinsSpent() {
                        new SaveCollageTask(PIPActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
            }
        });

        RecyclerView stickerList = (RecyclerView) findViewById(R.id.pipStickers);
        stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // stickerNames stays null when the listing throws, and that null goes to StickerHost.
        String[] stickerNames = null;
        try {
            stickerNames = getAssets().list("stickers");
        } catch (IOException e) {
            e.printStackTrace();
        }
        stickerList.setAdapter(new StickerHost(this, stickerNames));
    }

    @Override
    public String templateFolder() {
        return "pip";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pip;
    }

    /** Shows the frame as a square as large as the container allows. */
    @Override
    public void buildCollage(TemplateItem templateItem) {
        // The frame is a square of the container's shorter side; for example, 1080x1500 gives
        // 1080. Element bounds are fractions of that side.
        int size = Math.min(collageContainer.getWidth(), collageContainer.getHeight());
        fitScale = CollageUtils.computeUpscale(size, size);
        // Old cells release their images before they are dropped, and a target left from the
        // previous frame is forgotten.
        for (ZoomImageView cell : cells) {
            cell.recycleImage();
        }
        cells.clear();
        targetImageView = null;
        // everything but touchView, which stays on top and keeps its stickers
        editorView.removeViews(0, editorView.getChildCount() - 1);

        // The art goes in at index 0, behind the cells.
        ImageView art = new ImageView(this);
        art.setScaleType(ImageView.ScaleType.FIT_XY);
        try (InputStream stream = getAssets().open(templateItem.previewPath.substring("assets://".length()))) {
            art.setImageBitmap(BitmapFactory.decodeStream(stream));
        } catch (IOException e) {
            e.printStackTrace();
        }
        editorView.addView(art, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        for (TemplateElement element : templateItem.elements) {
            RectF bound = element.bound;
            // A bound fraction times size gives pixels; for example, a bound 0.5 wide on a 1000
            // square gives a 500-pixel cell. The minimum of 1 keeps a tiny bound from giving a
            // zero size.
            int width = Math.max(1, (int) (bound.width() * size));
            int height = Math.max(1, (int) (bound.height() * size));
            ZoomImageView cell = new ZoomImageView(this);
            cell.setBackgroundColor(ContextCompat.getColor(this, R.color.pip_empty_cell));
            cell.setOnImageClickListener(new ImageClickHandler(activityHolder));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.leftMargin = (int) (bound.left * size);
            params.topMargin = (int) (bound.top * size);
            // Each cell goes in just before the last child, so touchView stays above every cell.
            editorView.addView(cell, editorView.getChildCount() - 1, params);
            cells.add(cell);
            Bitmap bitmap = null;
            if (element.content != null && element.content.length() > 0) {
                bitmap = BitmapLoader.decodeFromPath(element.content);
            }
            if (bitmap != null) {
                // An element that already has a photo path is fitted to its cell at fitScale.
                cell.setImageAndFit(bitmap, width, height, fitScale);
            } else {
                // an empty cell keeps its size, so that setImagePath can fit a photo later
                cell.viewWidth = width;
                cell.viewHeight = height;
                cell.scale = fitScale;
            }
        }
        // The session holds only the current frame.
        EditorSession.getInstance().frames.clear();
        EditorSession.getInstance().frames.add(new FrameEntity(templateItem));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // editorView is added on the first build only; later builds just give it the new size.
        if (editorView.getParent() == null) {
            collageContainer.addView(editorView, layoutParams);
        } else {
            editorView.setLayoutParams(layoutParams);
        }
    }

    /** The frame with its photos and stickers, at fitScale times its size on screen. */
    @Override
    public Bitmap renderCollageBitmap() throws OutOfMemoryError {
        // The bitmap is fitScale times the view, at least 1x1. For example, a 1000-pixel view with
        // fitScale 2 gives 2000x2000, and the canvas scale makes editorView fill all of it over
        // white.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (editorView.getWidth() * fitScale)), Math.max(1, (int) (editorView.getHeight() * fitScale)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.scale(fitScale, fitScale);
        editorView.draw(canvas);
        return bitmap;
    }

    @Override
    public void setBackgroundUri(Uri backgroundUri) {
    }

    /** Puts the photo in targetImageView, else in the first empty cell, else in the first cell. */
    @Override
    public void onUriReceived(Uri imageUri) {
        // The cell is chosen in order: the set target, then the first cell with no image, then
        // cell 0. With every cell filled, the first photo is replaced; with no cells, the photo is
        // dropped.
        ZoomImageView cell = targetImageView;
        for (int i = 0; cell == null && i < cells.size(); i++) {
            if (cells.get(i).getImage() == null) {
                cell = cells.get(i);
            }
        }
        if (cell == null && !cells.isEmpty()) {
            cell = cells.get(0);
        }
        if (cell == null) {
            return;
        }
        String path = imageUri.getPath();
        // This relies on cells being in the order of selectedTemplate's elements. Storing the path
        // lets a later rebuild decode it again.
        selectedTemplate.elements.get(cells.indexOf(cell)).content = path;
        cell.setImagePath(path);
        // The target is used once; the next photo goes by the order above again.
        targetImageView = null;
        // Only the first photo becomes the session image, so from then on the check in
        // onCanvasRefresh finds one.
        if (EditorSession.getInstance().imageUri == null) {
            EditorSession.getInstance().imageUri = imageUri;
        }
    }

    @Override
    public void onUriDismissed(Uri imageUri) {
    }

    public void onStickerAdded() {
        touchView.invalidate();
    }

    @Override
    public void onEntityLongPress(MultiTouchEntity entity) {
        dialogHolder.showActionDialog(entity);
    }

    /** After a reset has emptied the session, the photos leave every frame too. */
    @Override
    public void onCanvasRefresh() {
        // Nothing is cleared while the session still has an image. Once it is null, the content of
        // every template in the adapter is cleared, along with savedContents and all cell images,
        // so switching frames brings no old photo back.
        if (EditorSession.getInstance().imageUri != null) {
            return;
        }
        for (TemplateItem item : templateAdapter.items) {
            for (TemplateElement element : item.elements) {
                element.content = null;
            }
        }
        savedContents.clear();
        for (ZoomImageView cell : cells) {
            cell.recycleImage();
        }
        targetImageView = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick for 1001 with data is handled here, and only the first path in
        // "result" is used. Every other result goes to the base class.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("result");
            if (paths != null && !paths.isEmpty()) {
                onUriReceived(Uri.fromFile(new File(paths.get(0))));
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
