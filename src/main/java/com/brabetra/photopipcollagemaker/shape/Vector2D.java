/*
 * A PointF subclass that gives two-dimensional vectors their own type.
 */
package com.brabetra.photopipcollagemaker.shape;

import android.graphics.PointF;

public class Vector2D extends PointF {
	public Vector2D(float xx, float yy) {
		super(xx, yy);
	}
}
