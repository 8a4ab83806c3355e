package com.brabetra.photopipcollagemaker.multitouch.controller;

import android.graphics.Canvas;

/**
 * An item on the PIP canvas (a sticker): its size in pixels, its centre and its rotation in
 * degrees.
 */
public abstract class MultiTouchEntity {
    public int width;
    public int height;
    public float centerX;
    public float centerY;
    public float angle;

    public abstract void draw(Canvas canvas);

    /** Whether the point lies inside the entity's (unrotated) box. */
    public boolean contains(float x, float y) {
        // Edges count as inside: width 100 centred at 50 accepts x from 0 to 100.
        return Math.abs(x - centerX) <= width / 2f && Math.abs(y - centerY) <= height / 2f;
    }

    public void moveBy(float dx, float dy) {
        centerX += dx;
        centerY += dy;
    }
}
