package collage.editor.app.shape;

import android.view.MotionEvent;
import android.view.View;

import com.brabetra.photopipcollagemaker.shape.Vector2D;

/**
 * Two-finger drag/pinch detector. While two pointers are down it reports their midpoint (focusX,
 * focusY) and the vector from the first to the second (spanVector) to its callback.
 */
public class MultiTouchDetector {

    public final MultiTouchCallback callback;
    public boolean inProgress;
    public float focusX;
    public float focusY;
    public final Vector2D spanVector = new Vector2D(0f, 0f);

    public MultiTouchDetector(MultiTouchCallback callback) {
        this.callback = callback;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // The gesture starts on the second pointer. A third pointer does not restart it.
                if (!inProgress && event.getPointerCount() >= 2) {
                    update(event);
                    // If the callback returns false, moves are ignored until another pointer goes
                    // down.
                    inProgress = callback.onTransformStart(view, this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    update(event);
                    // onTransform's return value is ignored.
                    callback.onTransform(view, this);
                }
                break;
            // During ACTION_POINTER_UP, getPointerCount() still counts the pointer being lifted,
            // hence the minus one.
            case MotionEvent.ACTION_POINTER_UP:
                // The gesture ends when fewer than two pointers stay down.
                if (inProgress && event.getPointerCount() - 1 < 2) {
                    inProgress = false;
                    callback.onTransformEnd(view, this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL end a running gesture, so every accepted start is followed by
                // exactly one onTransformEnd.
                if (inProgress) {
                    inProgress = false;
                    callback.onTransformEnd(view, this);
                }
                break;
        }
        // Every event is reported as consumed, whether or not a gesture is running.
        return true;
    }

    private void update(MotionEvent event) {
        // Only pointer indexes 0 and 1 count, even with more pointers down. For example, (100,200)
        // and (300,500) give focus (200,350) and span (200,300).
        float x0 = event.getX(0), y0 = event.getY(0), x1 = event.getX(1), y1 = event.getY(1);
        focusX = (x0 + x1) / 2;
        focusY = (y0 + y1) / 2;
        spanVector.set(x1 - x0, y1 - y0);
    }

    /** Receives the gesture; the defaults accept a start and ignore the rest. */
    public static class MultiTouchCallback {
        public boolean onTransformStart(View view, MultiTouchDetector detector) {
            return true;
        }

        public boolean onTransform(View view, MultiTouchDetector detector) {
            return false;
        }

        public void onTransformEnd(View view, MultiTouchDetector detector) {
        }
    }
}
