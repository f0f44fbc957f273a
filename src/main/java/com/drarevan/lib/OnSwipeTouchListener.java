/*
 * Passes every touch event to a GestureDetector whose listener accepts each DOWN and checks each
 * fling for a downward swipe, calling onSwipeDown when it finds one. Subclasses override
 * onSwipeDown to act on it.
 */
package com.drarevan.lib;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports a downward fling through onSwipeDown(). setContext must be called
 * before it is attached.
 */
public class OnSwipeTouchListener implements View.OnTouchListener
{
	/**
	 * Minimum vertical travel, in pixels, and speed, in pixels per second, of a swipe.
	 */
	private static final int SWIPE_THRESHOLD = 100;
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;

	private GestureDetector gestureDetector;

	public void setContext(Context context)
	{
		gestureDetector = new GestureDetector(context, new GestureListener());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// The detector's verdict is returned, so the view treats the touch as consumed whenever
		// the listener claims it, which it always does on DOWN.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Called on a downward fling; override to act on it.
	 */
	public void onSwipeDown()
	{
	}

	private final class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onDown(MotionEvent e)
		{
			// Claiming the down is what lets the rest of the gesture reach the detector.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			if (e1 == null)
			{
				return false;
			}
			// Screen y grows downward, so a positive diffY is a downward move. Going from y 200 to
			// y 350 while x moves by 40 gives diffY 150, which is above 100 and above 40, so with
			// enough speed it counts.
			float diffY = e2.getY() - e1.getY();
			float diffX = e2.getX() - e1.getX();
			// Mostly vertical, far and fast enough, and downwards.
			if (Math.abs(diffY) > Math.abs(diffX) && diffY > SWIPE_THRESHOLD
				&& Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD)
			{
				onSwipeDown();
				return true;
			}
			return false;
		}
	}
}
