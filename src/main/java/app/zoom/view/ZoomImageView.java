/*
 * An ImageView that draws its bitmap through its own matrix and lets a MultiTouchHandler pan it
 * inside the view, with rotation and zoom turned off. setImageAndFit stores the bitmap, view size
 * and output scale, fits two matrices and builds a fresh handler bound to them. onTouchEvent
 * passes each event to the handler and copies its matrices back, and onDraw paints the bitmap with
 * imageMatrix. setImagePath recycles the current bitmap and reloads from a path, reusing the last
 * stored size and scale. A double tap on an empty or recycled slot records this view as the
 * activity's target.
 */
package app.zoom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.brabetra.photopipcollagemaker.activity.PIPActivity;
import com.brabetra.photopipcollagemaker.frame.MultiTouchHandler;

import collage.editor.layout.ActivityHolder;
import collage.editor.layout.ImageClickHandler;
import collage.editor.util.BitmapLoader;
import collage.editor.util.CollageUtils;

import java.util.Objects;

public class ZoomImageView extends ImageView {

    // Bitmap and transformation matrices
    public Bitmap image;
    /**
     * Maps the bitmap into view pixels and is the matrix onDraw uses.
     */
    public Matrix imageMatrix;
    /**
     * The same fit computed for the view size multiplied by scale, kept in step with imageMatrix
     * for output at that size.
     */
    public Matrix scaleMatrix;
    public int viewWidth;
    public int viewHeight;
    public float scale = 1.0f;

    // Touch interaction
    public MultiTouchHandler touchHandler;
    public final GestureDetector gestureDetector;

    // Paint for drawing
    public Paint paint;

    public interface OnImageClickListener{ }
    public OnImageClickListener clickListener;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);

        // Initialize paint and matrices
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        imageMatrix = new Matrix();
        scaleMatrix = new Matrix();

        // Gesture detection (double tap, long press)
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (clickListener != null) {
                    // The cast requires the listener to be an ImageClickHandler, or a
                    // ClassCastException is thrown.
                    ImageClickHandler handler = (ImageClickHandler) clickListener;
                    // An empty slot remembers this view so the activity can fill it
                    if (getImage() == null || getImage().isRecycled()) {
                        ActivityHolder.Callback callback = handler.holder.callback;
                        if (callback != null) {
                            ((PIPActivity) callback).targetImageView = ZoomImageView.this;
                        }
                    }
                }
                // Returning true consumes the double tap whether or not anything was recorded.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (clickListener != null) {
                    Objects.requireNonNull((ImageClickHandler) clickListener);
                }
            }
        });
    }


    /**
     * Sets an image and calculates its fit transformation.
     * Does not store image path.
     */
    public void setImageAndFit(Bitmap bitmap, int width, int height, float scale) {
        this.image = bitmap;
        this.viewWidth = width;
        this.viewHeight = height;
        this.scale = scale;

        // Initialize transformation matrices to fit image
        if (bitmap != null) {
            imageMatrix.set(CollageUtils.createFitMatrix(width, height, image.getWidth(), image.getHeight()));
            // With a 300x200 view and scale 2, the fit is computed for 600x400.
            scaleMatrix.set(CollageUtils.createFitMatrix(width * scale, height * scale, image.getWidth(), image.getHeight()));
        }

        // Initialize MultiTouchHandler
        touchHandler = new MultiTouchHandler();
        touchHandler.setMatrices(imageMatrix, scaleMatrix);
        touchHandler.outputScale = scale;
        touchHandler.rotationEnabled = false;
        // Only translation stays available, and one axis of it is switched off below.
        touchHandler.zoomEnabled = false;
        // Without an image the view is only sized, so setImagePath can fit one later.
        if (bitmap == null) {
            invalidate();
            return;
        }

        float widthRatio = width / (float) image.getWidth();
        float heightRatio = height / (float) image.getHeight();

        // With a 400x200 view and a 100x100 image, widthRatio 4 beats heightRatio 2, so X panning
        // is off and maxPositionOffset is (4*100-200)/2 = 100, half the overflow along Y.
        if (widthRatio > heightRatio) {
            touchHandler.translateXEnabled = false;
            touchHandler.maxPositionOffset = (widthRatio * image.getHeight() - height) / 2f;
        } else {
            touchHandler.translateYEnabled = false;
            touchHandler.maxPositionOffset = (heightRatio * image.getWidth() - width) / 2f;
        }

        invalidate();
    }

    /**
     * Recycles the current image bitmap safely.
     */
    public void recycleImage() {
        // Null or already recycled bitmaps are skipped, so repeated calls do nothing; clearing the
        // field also makes onDraw and onTouchEvent ignore it.
        if (image != null && !image.isRecycled()) {
            image.recycle();
            image = null;
            System.gc();
            invalidate();
        }
    }

    public Bitmap getImage() { return image; }

    @Override
    public Matrix getImageMatrix() { return imageMatrix; }
    public Matrix getScaleMatrix() { return scaleMatrix; }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing a recycled bitmap throws, so recycled images are skipped.
        if (image != null && !image.isRecycled()) {
            canvas.drawBitmap(image, imageMatrix, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures see every event, even with no image, so a double tap on an empty slot still
        // registers.
        gestureDetector.onTouchEvent(event);  // Handle gestures like double tap

        if (touchHandler != null && image != null && !image.isRecycled()) {
            touchHandler.handleTouch(event);  // Let the handler update its matrices

            // 🔁 Sync transformation matrices to ImageView
            imageMatrix.set(touchHandler.matrix);
            scaleMatrix.set(touchHandler.scaleMatrix);

            invalidate();  // Redraw with updated transformation
        }

        // Always true, so this view receives the rest of each touch stream.
        return true;
    }

    public void setImagePath(String path) {
        // The old bitmap is recycled before decoding, so a failed decode leaves the view empty.
        recycleImage();
        Bitmap bmp = BitmapLoader.decodeFromPath(path);
        if (bmp != null) {
            // Uses the size from the last setImageAndFit call; both are 0 if it was never called.
            setImageAndFit(bmp, viewWidth, viewHeight, scale);
        }
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.clickListener = listener;
    }

}
