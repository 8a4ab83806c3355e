/*
 * A photo cell of a collage, loaded from its template element's content path when it is built. It
 * keeps two matrices in step: imageMatrix draws on screen, and scaleMatrix draws at outputScale in
 * the saved image. Both are refit when photos are swapped and copied back from touchHandler after
 * each touch. drawCell clips to a rounded rectangle inset by space and fills backgroundColor
 * before the bitmap. onDraw uses it at scale 1, and the collage's full render uses it at
 * outputScale. A long press goes to the listener so the owner can start a drag.
 */
package collage.editor.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.brabetra.photopipcollagemaker.frame.MultiTouchHandler;

import collage.editor.app.model.TemplateElement;
import collage.editor.util.BitmapLoader;
import collage.editor.util.CollageUtils;

/**
 * One cell of the collage: its photo (element.content), panned and zoomed by touchHandler, drawn
 * inside a rounded rectangle inset by space.
 */
public class CollageItemView extends View {

    /** Told of a long press on the cell (the collage starts dragging it then). */
    public interface OnImageClickListener {
        void onImageLongClick(CollageItemView view);
    }

    public TemplateElement element;
    public Bitmap bitmap;
    /** Draws the bitmap in the cell on screen. */
    public final Matrix imageMatrix = new Matrix();
    /** Draws the bitmap in the cell at outputScale times its size. */
    public final Matrix scaleMatrix = new Matrix();
    public float viewWidth;
    public float viewHeight;
    public float outputScale = 1.0f;
    public float space;
    public float corner;
    public int backgroundColor = Color.WHITE;
    public MultiTouchHandler touchHandler;
    RelativeLayout.LayoutParams originalLayoutParams;
    private OnImageClickListener clickListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final GestureDetector gestureDetector;

    public CollageItemView(Context context, TemplateElement element) {
        super(context);
        this.element = element;
        // An empty or null path leaves bitmap null, and the cell then draws only its background
        // colour.
        if (element.content != null && element.content.length() > 0) {
            bitmap = BitmapLoader.decodeFromPath(element.content);
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onImageLongClick(CollageItemView.this);
                }
            }
        });
    }

    /**
     * drawCell multiplies both values by its scale, so they are given at screen size.
     */
    public void updateSpaceAndCorner(float space, float corner) {
        this.space = space;
        this.corner = corner;
        invalidate();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.clickListener = listener;
    }

    public void setOriginalLayoutParams(RelativeLayout.LayoutParams params) {
        this.originalLayoutParams = params;
    }

    /** Shows another photo (a swap between cells), fitted anew to the cell. */
    void setPhoto(Bitmap photo, String path) {
        // A null photo clears the cell but leaves both matrices as they were; the path is stored
        // even then.
        bitmap = photo;
        element.content = path;
        if (photo != null) {
            imageMatrix.set(CollageUtils.createFitMatrix(viewWidth, viewHeight, photo.getWidth(), photo.getHeight()));
            // The output fit uses the cell size times outputScale. For example, a 300x200 cell at
            // outputScale 2 is fitted as 600x400.
            scaleMatrix.set(CollageUtils.createFitMatrix(viewWidth * outputScale, viewHeight * outputScale, photo.getWidth(), photo.getHeight()));
        }
        // The handler gets the refit matrices; its matrix and scaleMatrix are copied back after
        // each touch.
        if (touchHandler != null) {
            touchHandler.setMatrices(imageMatrix, scaleMatrix);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCell(canvas, imageMatrix, 1.0f);
    }

    /** Draws the cell at the given scale, with the matrix made for that scale. */
    void drawCell(Canvas canvas, Matrix matrix, float scale) {
        // The inset and radius scale with the canvas. At scale 2 with space 5 and corner 10, the
        // clip runs from 10 to viewWidth*2-10 with radius 20.
        Path clip = new Path();
        float inset = space * scale;
        clip.addRoundRect(new RectF(inset, inset, viewWidth * scale - inset, viewHeight * scale - inset), corner * scale, corner * scale, Path.Direction.CW);
        // save and restore keep this clip from reaching later drawing on the same canvas, since
        // CollageView draws every cell onto one bitmap.
        canvas.save();
        canvas.clipPath(clip);
        canvas.drawColor(backgroundColor);
        // Drawing a recycled bitmap throws, so it is skipped and only the background shows.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a long press is caught even when there is no
        // photo to move.
        gestureDetector.onTouchEvent(event);
        // Only a loaded photo is moved. Afterwards both matrices are copied from the handler so
        // the screen and the output stay in step.
        if (touchHandler != null && bitmap != null && !bitmap.isRecycled()) {
            touchHandler.handleTouch(event);
            imageMatrix.set(touchHandler.matrix);
            scaleMatrix.set(touchHandler.scaleMatrix);
            invalidate();
        }
        // It always returns true so the cell keeps getting the rest of the gesture, even with no
        // photo.
        return true;
    }
}
