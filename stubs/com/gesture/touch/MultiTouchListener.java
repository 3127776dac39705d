// Stand-in for the unserved gesture library's MultiTouchListener: drag, pinch-scale and rotate of the view it is set on.
package com.gesture.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the view with one finger; with two, scales it by the change in finger distance, turns it
 * by the change in their angle and moves it with their midpoint, all measured in parent
 * coordinates so the view's own transform does not skew them.
 */
public class MultiTouchListener implements View.OnTouchListener {
	private static final float MIN_SPAN = 10f;

	private float lastX, lastY;
	private float lastSpan, lastAngle, lastMidX, lastMidY;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				remember(view, event, 0);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				if (event.getPointerCount() >= 2) rememberPair(view, event);
				break;
			case MotionEvent.ACTION_POINTER_UP: {
				// keep going with a pointer that stays down
				int keep = event.getActionIndex() == 0 ? 1 : 0;
				remember(view, event, keep);
				if (event.getPointerCount() > 2) rememberPair(view, event);
				break;
			}
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() >= 2) {
					float[] a = inParent(view, event, 0), b = inParent(view, event, 1);
					float span = distance(a, b), angle = angle(a, b);
					float midX = (a[0] + b[0]) / 2f, midY = (a[1] + b[1]) / 2f;
					if (lastSpan > MIN_SPAN && span > MIN_SPAN) {
						float factor = span / lastSpan;
						view.setScaleX(view.getScaleX() * factor);
						view.setScaleY(view.getScaleY() * factor);
					}
					view.setRotation(view.getRotation() + angle - lastAngle);
					view.setTranslationX(view.getTranslationX() + midX - lastMidX);
					view.setTranslationY(view.getTranslationY() + midY - lastMidY);
					rememberPair(a, b);
				} else {
					float[] p = inParent(view, event, 0);
					view.setTranslationX(view.getTranslationX() + p[0] - lastX);
					view.setTranslationY(view.getTranslationY() + p[1] - lastY);
					lastX = p[0];
					lastY = p[1];
				}
				break;
			default:
				break;
		}
		return true;
	}

	private void remember(View view, MotionEvent event, int index) {
		float[] p = inParent(view, event, index);
		lastX = p[0];
		lastY = p[1];
	}

	private void rememberPair(View view, MotionEvent event) {
		rememberPair(inParent(view, event, 0), inParent(view, event, 1));
	}

	/** Finger positions before this event's transform is applied (the view has moved since). */
	private void rememberPair(float[] a, float[] b) {
		lastSpan = distance(a, b);
		lastAngle = angle(a, b);
		lastMidX = (a[0] + b[0]) / 2f;
		lastMidY = (a[1] + b[1]) / 2f;
	}

	/** The pointer's position in the parent's coordinates, which do not move with the view. */
	private static float[] inParent(View view, MotionEvent event, int index) {
		float[] p = {event.getX(index), event.getY(index)};
		view.getMatrix().mapPoints(p);
		p[0] += view.getLeft();
		p[1] += view.getTop();
		return p;
	}

	private static float distance(float[] a, float[] b) {
		return (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
	}

	private static float angle(float[] a, float[] b) {
		return (float) Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
	}
}
