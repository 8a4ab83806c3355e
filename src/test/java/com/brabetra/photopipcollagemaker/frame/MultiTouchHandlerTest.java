/*
 * Checks MultiTouchHandler's one-finger pan. With outputScale 2, Y translation switched off and a
 * position limit of 50, each move shifts matrix by the finger's X delta, capped at 50, while
 * scaleMatrix gets the same shift times outputScale. Once enabled is false, moves are ignored.
 */
package com.brabetra.photopipcollagemaker.frame;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiTouchHandlerTest {

    private static float[] values(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        return v;
    }

    @Test
    public void panFollowsTheFingerAtOutputScaleWithinTheLimitOnAllowedAxes() {
        MultiTouchHandler handler = new MultiTouchHandler();
        // Both matrices start as identity, so the translations read back equal the accumulated
        // pan.
        handler.setMatrices(new Matrix(), new Matrix());
        handler.outputScale = 2f;
        handler.translateYEnabled = false;
        handler.maxPositionOffset = 50f;
        handler.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        // The finger goes from (10, 10) to (40, 30): X changes by 30 and Y by 20, but Y is off. So
        // matrix gets 30 and scaleMatrix gets 30 × 2 = 60.
        handler.handleTouch(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 40f, 30f, 0));
        assertEquals(30f, values(handler.matrix)[Matrix.MTRANS_X], 0.001f);
        assertEquals(0f, values(handler.matrix)[Matrix.MTRANS_Y], 0.001f);
        assertEquals(60f, values(handler.scaleMatrix)[Matrix.MTRANS_X], 0.001f);
        // 30 further would pass the limit of 50
        handler.handleTouch(MotionEvent.obtain(0, 2, MotionEvent.ACTION_MOVE, 70f, 30f, 0));
        assertEquals(50f, values(handler.matrix)[Matrix.MTRANS_X], 0.001f);
        // Moving from x=70 back to 0 is a 70 px step left. The result of -20 shows that the step
        // starts from the clamped 50, not from the unclamped 60, which would give -10.
        handler.handleTouch(MotionEvent.obtain(0, 3, MotionEvent.ACTION_MOVE, 0f, 30f, 0));
        assertEquals(-20f, values(handler.matrix)[Matrix.MTRANS_X], 0.001f);

        handler.enabled = false;
        handler.handleTouch(MotionEvent.obtain(0, 4, MotionEvent.ACTION_MOVE, 30f, 30f, 0));
        assertEquals(-20f, values(handler.matrix)[Matrix.MTRANS_X], 0.001f);
    }
}
