/*
 * Moves and scales the view itself through its translation and scale properties. A first finger
 * starts DRAG, a second switches to ZOOM relative to the scale at that moment, and any finger
 * lifted ends both. Each move ends in keepOnScreen. ImageView gets the events until the gesture
 * becomes a drag or zoom, when a synthetic cancel stops the pending click.
 */
package com.lannelor.venus.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A picture that one finger drags and two fingers zoom, between its own size and four times
 * that. It is kept from leaving the screen area set by setScreen_W / setScreen_H. Taps still
 * reach click and long-click listeners.
 */
public class DragImageView extends ImageView {
	private static final int NONE = 0, DRAG = 1, ZOOM = 2;
	private static final float MAX_SCALE = 4f;
	private Activity mActivity;
	private int screen_W, screen_H;
	private int mode = NONE;
	private float lastX, lastY, startDistance, startScale;
	private float downX, downY;
	/**
	 * Set once the gesture stops being a tap; from then on ImageView sees no events until the next
	 * ACTION_DOWN.
	 */
	private boolean moved;

	public DragImageView(Context context) {
		super(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			moved = false;
		}
		if (!moved) {
			super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			// Raw screen coordinates are used because the view itself moves, so its local
			// coordinates shift with every translation.
			lastX = event.getRawX();
			lastY = event.getRawY();
			downX = lastX;
			downY = lastY;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() >= 2) {
				mode = ZOOM;
				startDistance = spacing(event);
				startScale = getScaleX();
				cancelClick(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The 10-pixel floor on startDistance avoids dividing by a near-zero spacing. Example:
			// startScale 1 with spacing going from 100 to 250 gives 2.5; 500 would give 5, capped
			// to 4.
			if (mode == ZOOM && event.getPointerCount() >= 2 && startDistance > 10f) {
				float scale = Math.max(1f, Math.min(MAX_SCALE, startScale * spacing(event) / startDistance));
				setScaleX(scale);
				setScaleY(scale);
			} else if (mode == DRAG) {
				setTranslationX(getTranslationX() + event.getRawX() - lastX);
				setTranslationY(getTranslationY() + event.getRawY() - lastY);
				lastX = event.getRawX();
				lastY = event.getRawY();
				if (Math.hypot(lastX - downX, lastY - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
					cancelClick(event);
				}
			}
			keepOnScreen();
			break;
		// Lifting one of two fingers ends the zoom without going back to DRAG, so the remaining
		// finger moves nothing until a new gesture.
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			break;
		}
		return true;
	}

	private void cancelClick(MotionEvent event) {
		if (moved) {
			return;
		}
		moved = true;
		// A copy marked ACTION_CANCEL lets ImageView clear its pressed state and pending
		// long-press; recycle returns the copy to the pool.
		MotionEvent cancel = MotionEvent.obtain(event);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * A picture larger than the screen may move until its edge meets the screen's edge; a smaller
	 * one stays where the layout put it.
	 */
	private void keepOnScreen() {
		// Takes the size set by the setters first, then the activity window's decor view, then the
		// view's own size.
		int w = screen_W > 0 ? screen_W : mActivity != null ? mActivity.getWindow().getDecorView().getWidth() : getWidth();
		int h = screen_H > 0 ? screen_H : mActivity != null ? mActivity.getWindow().getDecorView().getHeight() : getHeight();
		// Example: width 400 at scale 2 on a 600-wide screen gives maxX (800 − 600) / 2 = 100; at
		// scale 1 maxX is 0 and the picture cannot move.
		float maxX = Math.max(0f, (getWidth() * getScaleX() - w) / 2f);
		float maxY = Math.max(0f, (getHeight() * getScaleY() - h) / 2f);
		setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX())));
		setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY())));
	}
}
