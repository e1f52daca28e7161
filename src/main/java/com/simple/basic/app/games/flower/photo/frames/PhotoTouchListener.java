package com.simple.basic.app.games.flower.photo.frames;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Moves the photo with one finger and zooms it with two, applying each change to
 * SecondActivity.borderView too so that the border stays over the photo.
 */
public class PhotoTouchListener implements OnTouchListener {
	private float startX, startY, startTranslationX, startTranslationY, startDistance, startScale;
	private boolean dragging, zooming;

	public PhotoTouchListener(Context context) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getRawX();
			startY = event.getRawY();
			startTranslationX = v.getTranslationX();
			startTranslationY = v.getTranslationY();
			dragging = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(v, event);
			startScale = v.getScaleX();
			dragging = false;
			zooming = startDistance > 10;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				apply(v, startTranslationX + event.getRawX() - startX, startTranslationY + event.getRawY() - startY, v.getScaleX());
			} else if (zooming && event.getPointerCount() > 1) {
				apply(v, v.getTranslationX(), v.getTranslationY(), startScale * distance(v, event) / startDistance);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			dragging = false;
			zooming = false;
			break;
		}
		return true;
	}

	/** The on-screen distance of the first two fingers: event points are in the scaled view's own units. */
	private static float distance(View v, MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * v.getScaleX();
	}

	private static void apply(View photo, float translationX, float translationY, float scale) {
		for (View view : new View[] {photo, SecondActivity.borderView}) {
			view.setTranslationX(translationX);
			view.setTranslationY(translationY);
			view.setScaleX(scale);
			view.setScaleY(scale);
		}
	}
}
