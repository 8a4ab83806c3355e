package com.brabetra.photopipcollagemaker.shape;

import android.content.Context;
import android.util.AttributeSet;

import com.photo.collage.editor.dongfeld.R;

/** ViewWaist's movable, scalable selector showing an oval (ChestActivity filters the oval). */
public class ViewOval extends ViewWaist {
	public ViewOval(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs after the ViewWaist constructor, so it replaces any image set there.
		setImageResource(R.drawable.oval);
	}
}
