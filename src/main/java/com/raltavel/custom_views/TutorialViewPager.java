/*
 * While swiping is off, both touch entry points return false, so the pager neither takes gestures
 * from its pages nor drags itself. While it is on, the pager behaves as a plain ViewPager.
 */
package com.raltavel.custom_views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; setCurrentItem still pages.
 */
public class TutorialViewPager extends ViewPager {

	private boolean swipeable = true;

	public TutorialViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeable(boolean swipeable) {
		this.swipeable = swipeable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The && short-circuits: with swiping off, ViewPager never sees the event and keeps no
		// drag state from it.
		return swipeable && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return swipeable && super.onTouchEvent(event);
	}
}
