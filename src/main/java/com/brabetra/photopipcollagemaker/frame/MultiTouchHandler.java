/*
 * Turns touch events into changes to two matrices: one finger pans, and two fingers scale and
 * rotate about their midpoint. Each change goes to matrix in view coordinates and to scaleMatrix
 * with pivots and distances multiplied by outputScale, so the two stay in step at different sizes.
 * setMatrices seeds both matrices and resets the pan total. handleTouch then keeps the last finger
 * position, span and angle between events. The enable flags switch whole kinds of movement off,
 * and maxPositionOffset limits how far a pan may drift from where setMatrices left it.
 */
package com.brabetra.photopipcollagemaker.frame;

import android.graphics.Matrix;
import android.view.MotionEvent;

/**
 * Pans (one finger), zooms and rotates (two fingers) an image matrix, and applies the same change to
 * a second matrix that draws the image at outputScale times the view size.
 */
public class MultiTouchHandler {
    public final Matrix matrix = new Matrix();
    public final Matrix scaleMatrix = new Matrix();
    public float outputScale = 1.0f;
    public boolean enabled = true;
    public boolean rotationEnabled = true;
    public boolean zoomEnabled = true;
    public boolean translateXEnabled = true;
    public boolean translateYEnabled = true;
    /**
     * Largest distance the image may be panned away from where it started; a negative value sets
     * no limit.
     */
    public float maxPositionOffset = -1.0f;

    private float lastX;
    private float lastY;
    private float offsetX;
    private float offsetY;
    private float lastSpan;
    private float lastAngle;
    private boolean twoFingers;

    /**
     * Copies both matrices in rather than keeping them, and zeroes the pan total so the
     * maxPositionOffset limit is measured from this new start.
     */
    public void setMatrices(Matrix imageMatrix, Matrix scaleMatrix) {
        this.matrix.set(imageMatrix);
        this.scaleMatrix.set(scaleMatrix);
        offsetX = 0f;
        offsetY = 0f;
    }

    public void handleTouch(MotionEvent event) {
        if (!enabled) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture always starts as a pan from the first finger's position.
                twoFingers = false;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third one leaves the pinch baselines as
                // they are. Seeding span and angle here makes the first MOVE give a ratio near 1
                // and a turn near 0 instead of a jump.
                if (event.getPointerCount() == 2) {
                    twoFingers = true;
                    lastSpan = span(event);
                    lastAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down carries on panning from where it is.
                twoFingers = false;
                // If pointer 0 lifts, pointer 1 is taken as the one staying; any other lifting
                // index leaves pointer 0.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                break;
            case MotionEvent.ACTION_MOVE:
                if (twoFingers && event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2f;
                    float midY = (event.getY(0) + event.getY(1)) / 2f;
                    float span = span(event);
                    float angle = angle(event);
                    // The lastSpan check avoids dividing by zero when both fingers start on the
                    // same spot. Example: fingers go from 100 px to 150 px apart, so s = 1.5 for
                    // both matrices; only the pivot is multiplied by outputScale.
                    if (zoomEnabled && lastSpan > 0f) {
                        float s = span / lastSpan;
                        matrix.postScale(s, s, midX, midY);
                        scaleMatrix.postScale(s, s, midX * outputScale, midY * outputScale);
                    }
                    if (rotationEnabled) {
                        // atan2 gives -180..180, so crossing that edge, e.g. 179 to -179, gives
                        // -358, which turns the matrix the same as +2.
                        float degrees = angle - lastAngle;
                        matrix.postRotate(degrees, midX, midY);
                        scaleMatrix.postRotate(degrees, midX * outputScale, midY * outputScale);
                    }
                    // Baselines move on even when zoom or rotation is off, so switching one back
                    // on doesn't cause a jump.
                    lastSpan = span;
                    lastAngle = angle;
                } else if (!twoFingers) {
                    // A MOVE with twoFingers set but fewer than two pointers falls through both
                    // branches and changes nothing.
                    float dx = translateXEnabled ? event.getX() - lastX : 0f;
                    float dy = translateYEnabled ? event.getY() - lastY : 0f;
                    lastX = event.getX();
                    lastY = event.getY();
                    // Clamps the running total, not the step. Example: limit 50, offsetX 40, dx 20
                    // gives clamp(60) = 50, so dx becomes 10 and offsetX 50.
                    dx = clamp(offsetX + dx) - offsetX;
                    dy = clamp(offsetY + dy) - offsetY;
                    offsetX += dx;
                    offsetY += dy;
                    matrix.postTranslate(dx, dy);
                    // scaleMatrix works in output pixels, so a 10 px pan at outputScale 2 moves it
                    // 20 px.
                    scaleMatrix.postTranslate(dx * outputScale, dy * outputScale);
                }
                break;
            default:
                break;
        }
    }

    private float clamp(float offset) {
        if (maxPositionOffset < 0f) {
            return offset;
        }
        return Math.max(-maxPositionOffset, Math.min(maxPositionOffset, offset));
    }

    private static float span(MotionEvent event) {
        // Distance between pointers 0 and 1.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // Direction in degrees of the line from pointer 0 to pointer 1.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
