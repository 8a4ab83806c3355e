package collage.editor.view.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.brabetra.photopipcollagemaker.multitouch.controller.MultiTouchEntity;

import java.util.ArrayList;

/**
 * The layer of entities (stickers) above the PIP frame. An entity can be dragged, and a long
 * press on it goes to the listener; a touch that hits no entity goes on to the frame below.
 */
public class CanvasView extends View {
    public ArrayList<MultiTouchEntity> items = new ArrayList<>();
    public Listener listener;
    private MultiTouchEntity touched;
    private float lastX;
    private float lastY;
    private final GestureDetector gestureDetector;

    public interface Listener {
        void onEntityLongPress(MultiTouchEntity entity);

        /** The canvas was refreshed after its entities changed from outside (a reset). */
        void onCanvasRefresh();
    }

    public CanvasView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // The long press reports the entity hit at the start of the gesture.
                if (touched != null && listener != null) {
                    listener.onEntityLongPress(touched);
                }
            }
        });
    }

    public void addEntity(MultiTouchEntity entity) {
        items.add(entity);
        invalidate();
    }

    public void removeEntity(MultiTouchEntity entity) {
        items.remove(entity);
        // Forget the removed entity so that a later move does not shift something that is no
        // longer drawn.
        if (touched == entity) {
            touched = null;
        }
        invalidate();
    }

    /** Forgets the entity being touched. */
    public void clearState() {
        touched = null;
    }

    public void refresh() {
        invalidate();
        if (listener != null) {
            listener.onCanvasRefresh();
        }
    }

    /** The topmost entity under the point, or null. */
    public MultiTouchEntity entityAt(float x, float y) {
        // Search from the end, because the last entity added is drawn last, on top.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).contains(x, y)) {
                return items.get(i);
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (MultiTouchEntity item : items) {
            item.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touched = entityAt(event.getX(), event.getY());
            if (touched == null) {
                // False on down, when no entity is hit, passes the whole gesture to the frame
                // below.
                return false;
            }
            lastX = event.getX();
            lastY = event.getY();
        }
        // This also declines the rest of a gesture whose entity was cleared midway by removeEntity
        // or clearState.
        if (touched == null) {
            return false;
        }
        // The detector only sees gestures that began on an entity.
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && touched != null) {
            // Moves by the change since the previous event, not since the touch began.
            touched.moveBy(event.getX() - lastX, event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
            invalidate();
        }
        return true;
    }
}
