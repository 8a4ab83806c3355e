/*
 * A movable, resizable frame that marks a rectangle over a photo. A waist image fills the frame,
 * and a handle sits at its bottom-right corner. Dragging the frame with one finger translates it,
 * and each step is clamped so the scaled frame stays inside photoView, which must be assigned
 * before the first drag or resize. Dragging the handle scales the whole frame between minScale and
 * maxScale, while the handle is counter-scaled so it keeps its on-screen size. Every touch also
 * reaches the multi-touch detector, whose callback applies the same clamping; the crop fields are
 * filled by the activity, not here.
 */
package com.brabetra.photopipcollagemaker.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.photo.collage.editor.dongfeld.R;

import collage.editor.app.shape.MultiTouchDetector;

public class ViewWaist extends FrameLayout implements View.OnTouchListener {

	public static final int INITIAL_FLAG = 0;
	public boolean dragEnabled = true;
	public float minScale = 0.1f;
	public float maxScale = 1f;
	public float lastTouchX;
	public float lastTouchY;
	/**
	 * Crop rectangle in bitmap pixels, written by WaistActivity when the user presses start.
	 */
	public int cropX;
	public int cropY;
	public int cropWidth;
	public int cropHeight;
	/**
	 * Id of the pointer that drives the one-finger drag; INVALID_POINTER_ID while no finger is
	 * down.
	 */
	public int activePointerId = MotionEvent.INVALID_POINTER_ID;
	public MultiTouchDetector gestureDetector = new MultiTouchDetector(new TransformListener());
	public ImageView photoView;
	public ImageView waistImage;
	public ImageView scaleHandle;

	public ViewWaist(Context context, AttributeSet attrs) {
		super(context, attrs, 0);

		setOnTouchListener(this);
		waistImage = new ImageView(getContext());
		waistImage.setAdjustViewBounds(true);
		waistImage.setImageResource(R.drawable.waist);

		// Fills the frame so the waist image scales together with it.
		waistImage.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		scaleHandle = new ImageView(getContext());
		scaleHandle.setAdjustViewBounds(true);
		scaleHandle.setImageResource(R.drawable.scale);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT);
		// Starts at 10 px, but each resize sets the margin to 30 divided by the scale, so the
		// first resize moves the handle.
		layoutParams.setMargins(0, 0, 10, 10);

		scaleHandle.setLayoutParams(layoutParams);

		addView(waistImage);
		addView(scaleHandle);


		// The handle has its own listener, which consumes its touches, so dragging the handle
		// resizes the frame instead of moving it.
		scaleHandle.setOnTouchListener(new ScaleHandleTouchListener());
	}

	public class ScaleHandleTouchListener implements OnTouchListener {
		public float centerX, centerY, startAngle, startRadius, startRotation, startScale, anchorX, anchorY;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Center of the frame in parent coordinates, taken from its layout bounds, which
				// do not include translation.
				centerX = (getLeft() + getRight()) / 2.0f;
				centerY = (getTop() + getBottom()) / 2.0f;
				// The anchor is offset from the touch so that, at the down event, touch minus
				// anchor equals the handle position minus the center; startRadius is therefore
				// hypot(handle.getX() - centerX, handle.getY() - centerY).
				anchorX = (event.getRawX() - scaleHandle.getX() + centerX);
				anchorY = (event.getRawY() - scaleHandle.getY() + centerY);
				startRadius = (float) Math.hypot(event.getRawX() - anchorX, event.getRawY() - anchorY);
				startAngle = (float) Math.toDegrees(Math.atan2(event.getRawY() - anchorY,
						event.getRawX() - anchorX));
				startScale = getScaleX();
				startRotation = getRotation();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				float currentAngle = (float) Math.toDegrees(Math.atan2(event.getRawY() - anchorY,
						event.getRawX() - anchorX));
				float radius = (float) Math.hypot(event.getRawX() - anchorX, event.getRawY() - anchorY);
				// Scale grows with the finger's distance from the anchor: startRadius 100, radius
				// 150 and startScale 0.6 give 0.9; a radius of 200 gives 1.2, which is out of
				// range, so that move is ignored rather than clamped.
				float newScale = (radius / startRadius) * startScale;
				if (newScale >= minScale &&
						newScale <= maxScale) {
					// With pivot (0, 0), this re-clamps the current translation into the photoView
					// bounds whenever the pivot is elsewhere, before the scale changes.
					keepPivotInBounds(ViewWaist.this, 0, 0);
					setScaleX(newScale);
					setScaleY(newScale);

					// adjust scaleHandle size and position
					scaleHandle.setScaleX(1 / newScale);
					scaleHandle.setScaleY(1 / newScale);
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) scaleHandle.getLayoutParams();
					// Both the counter-scale and the margin divide by the scale: at 0.5 the handle
					// is drawn at scale 2 with 60 px margins, which the parent's 0.5 brings back
					// to 30.
					int scaledX = (int) (30 / newScale);
					int scaledY = (int) (30 / newScale);
					lp.setMargins(0, 0, scaledX, scaledY);
					scaleHandle.setLayoutParams(lp);
				}


			}
			// Consumes every event, so the rest of the gesture keeps coming to this listener.
			return true;
		}
	}

	/**
	 * Adds a drag step to the view's translation one axis at a time, keeping the scaled frame
	 * inside photoView. Returns true if at least one axis moved without being clamped.
	 */
	public final boolean clampTranslation(final View view, float transX, float transY) {
		boolean translationApplied = false;

		float[] trans = new float[]{transX, transY};
		// Maps the step through the view's matrix, so a delta measured in the view's own
		// coordinates picks up its scale and rotation.
		view.getMatrix().mapVectors(trans);
		// Half the size lost to this frame's scale. Width 400 at scale 0.5 gives 100, so with no
		// padding and a 1000 px wide photoView, tx is kept between -100 and 700.
		float scalePaddingW = (view.getWidth() - view.getWidth() * getScaleX()) / 2;
		float scalePaddingH = (view.getHeight() - view.getHeight() * getScaleY()) / 2;
		float ty = view.getTranslationY() + trans[1];
		float tx = view.getTranslationX() + trans[0];
		float minYLimit = -view.getPaddingTop() - scalePaddingH;
		float maxYLimit = photoView.getHeight() - view.getHeight() + scalePaddingH + view.getPaddingBottom();
		float minXLimit = -view.getPaddingLeft() - scalePaddingW;
		float maxXLimit = photoView.getWidth() - view.getWidth() + scalePaddingW + view.getPaddingRight();
		// The upper bound is exclusive: a value exactly equal to it matches no branch and leaves
		// that axis unchanged.
		if (ty >= minYLimit && ty < maxYLimit) {
			view.setTranslationY(ty);
			translationApplied = true;
		} else {
			if (ty < minYLimit) {
				view.setTranslationY(minYLimit);
			} else {
				if (ty > maxYLimit) {
					view.setTranslationY(maxYLimit);
				}
			}
		}
		if (tx >= minXLimit && tx < maxXLimit) {
			view.setTranslationX(tx);
			translationApplied = true;
		} else {
			if (tx < minXLimit) {
				view.setTranslationX(minXLimit);
			} else {
				if (tx > maxXLimit) {
					view.setTranslationX(maxXLimit);
				}
			}
		}
		return translationApplied;
	}

	/**
	 * Does nothing if the pivot already equals the given point. Otherwise it clamps the current
	 * translation into the same limits that clampTranslation uses.
	 */
	public final void keepPivotInBounds(final View view, float pivotX, float pivotY) {
		if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
			float[] px = new float[]{0, 0};
			// Both arrays map the same point through the same matrix, so the difference added
			// below is zero and tx, ty are the current translation.
			view.getMatrix().mapPoints(px);

			float[] ppx = new float[]{0, 0};
			view.getMatrix().mapPoints(ppx);

			// Uses this frame's scale even when another view is passed in.
			float scalePaddingW = (view.getWidth() - view.getWidth() * getScaleX()) / 2;
			float scalePaddingH = (view.getHeight() - view.getHeight() * getScaleY()) / 2;
			float ty = view.getTranslationY() + ppx[1] - px[1];
			float tx = view.getTranslationX() + ppx[0] - px[0];
			float minYLimit = -view.getPaddingTop() - scalePaddingH;
			float maxYLimit = photoView.getHeight() - view.getHeight()
					+ scalePaddingH + view.getPaddingBottom();
			float minXLimit = -view.getPaddingLeft() - scalePaddingW;
			float maxXLimit = photoView.getWidth() - view.getWidth()
					+ scalePaddingW + view.getPaddingRight();

			if (ty >= minYLimit && ty < maxYLimit) {
				view.setTranslationY(ty);
			} else {
				if (ty < minYLimit) {
					view.setTranslationY(minYLimit);
				} else {
					if (ty > maxYLimit) {
						view.setTranslationY(maxYLimit);
					}
				}
			}
			if (tx >= minXLimit && tx < maxXLimit) {
				view.setTranslationX(tx);
			} else {
				if (tx < minXLimit) {
					view.setTranslationX(minXLimit);
				} else {
					if (tx > maxXLimit) {
						view.setTranslationX(maxXLimit);
					}
				}
			}
		}
	}

	/**
	 * Detector callback that drags by the focus point's offset from the gesture start and keeps
	 * scale and rotation in range.
	 */
	public class TransformListener extends MultiTouchDetector.MultiTouchCallback {
		public float lastX, lastY;
		public Vector2D lastVector = new Vector2D(0f, 0f);

		@Override
		public boolean onTransform(View view, MultiTouchDetector detector) {


			float transX = 0, transY = 0;
			if (dragEnabled) {
				// lastX and lastY are set only at gesture start, so this is the total offset since
				// then, added to the current translation on every callback.
				transX = detector.focusX - lastX;
				transY = detector.focusY - lastY;
			}
			float scale = 1;

			float pivotX = lastX;
			float pivotY = lastY;


			keepPivotInBounds(view, pivotX, pivotY);
			clampTranslation(view, transX, transY);

			// scale is still 1 here, so this only clamps the existing scale into
			// minScale..maxScale.
			scale = Math.max(minScale, Math.min(maxScale, scale * view.getScaleX()));
			view.setScaleX(scale);
			view.setScaleY(scale);
			// Folds rotation into -180..180: 270 becomes -90, and -200 becomes 160.
			float rotation = view.getRotation();
			if (rotation > 180) {
				rotation -= 360;
			} else {
				if (rotation < -180) {
					rotation += 360;
				}
			}
			view.setRotation(rotation);

			return false;
		}

		@Override
		public boolean onTransformStart(View v, MultiTouchDetector detector) {
			lastX = detector.focusX;
			lastY = detector.focusY;
			lastVector.set(detector.spanVector);
			return true;
		}

	}

	@Override
	public boolean onTouch(final View view, MotionEvent event) {
		gestureDetector.onTouchEvent(view, event);

		if (dragEnabled) {
			final int action = event.getAction();
			// ANDing with the masked action drops the pointer-index bits, so a pointer-up for any
			// index still matches ACTION_POINTER_UP.
			switch (action & event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN: {
					final float x = event.getX();
					final float y = event.getY();

					// Remember where we started (for dragging)
					lastTouchX = x;
					lastTouchY = y;
					// Save the ID of this pointer (for dragging)
					activePointerId = event.getPointerId(0);
					break;
				}

				case MotionEvent.ACTION_MOVE: {
					// Find the index of the active pointer and fetch its position
					final int pointerIndex = event.findPointerIndex(activePointerId);
					if (pointerIndex != -1) {
						final float x = event.getX(pointerIndex);
						final float y = event.getY(pointerIndex);
						// Calculate the distance moved
						if (!gestureDetector.inProgress) {
							// lastTouch is not advanced: x and y are local to the view, which
							// moves with the finger, so their offset from the grab point is the
							// step still to apply.
							float translX = x - lastTouchX;
							float transY = y - lastTouchY;
							clampTranslation(view, translX, transY);
						}
					}
					break;
				}

				case MotionEvent.ACTION_UP: {
					activePointerId = MotionEvent.INVALID_POINTER_ID;
					break;
				}

				case MotionEvent.ACTION_CANCEL: {
					activePointerId = MotionEvent.INVALID_POINTER_ID;
					break;
				}

				case MotionEvent.ACTION_POINTER_UP: {
					// Pointer index read from the action's index bits; for example, 1 when the
					// second finger lifts.
					final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
							>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					final int pointerId = event.getPointerId(pointerIndex);
					if (pointerId == activePointerId) {

						// This was our active pointer going up. Choose a new
						// active pointer and adjust accordingly.
						final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
						lastTouchX = event.getX(newPointerIndex);
						lastTouchY = event.getY(newPointerIndex);
						activePointerId = event.getPointerId(newPointerIndex);
					}
					break;
				}
			}
		}

		return true;
	}

	/**
	 * Sets scale and rotation with no range check. scale must be nonzero, because the handle is
	 * counter-scaled by 1 / scale.
	 */
	public void setZoom(float scale, float rotation) {

		setScaleX(scale);
		setScaleY(scale);
		setRotation(rotation);
		// adjust scaleHandle size and position
		scaleHandle.setScaleX(1 / scale);
		scaleHandle.setScaleY(1 / scale);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) scaleHandle.getLayoutParams();
		int scaledX = (int) (30 / scale);
		int scaledY = (int) (30 / scale);
		lp.setMargins(0, 0, scaledX, scaledY);
		scaleHandle.setLayoutParams(lp);
	}

	public void setImageResource(int imageId) {
		waistImage.setImageResource(imageId);
	}
}
