/*
 * Moves itself by changing its own top margin. After the first layout, baseInit measures the tab
 * and installs this view as its own touch listener. onTouch then records the finger and margin on
 * DOWN, applies the clamped difference on each MOVE, and reports the end on UP or CANCEL. The
 * parent must be a RelativeLayout, since onTouch casts the layout params to that type.
 */
package com.drarevan.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Container that the user resizes by dragging: its top edge (the top margin in its RelativeLayout
 * parent) follows the finger. The first child is the tab it is dragged by; the layout cannot be
 * pulled so low that the tab leaves its parent. Touches that no child consumes drag the layout.
 * Subclasses hear the start and end of a drag through onActionDown() and onActionUp().
 */
public class SlidingLayout extends RelativeLayout implements View.OnTouchListener
{
	/**
	 * Height of the tab (the first child), known once the layout has been laid out.
	 */
	protected int tabHeight;

	private boolean didFirstLayout = false;
	private float touchStartRawY;
	private int topMarginAtTouchStart;

	public SlidingLayout(Context context)
	{
		super(context);
	}

	public SlidingLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SlidingLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		// The first layout is the first moment the layout params, the size and the tab's size
		// all exist, so the setup waits for it.
		if (!didFirstLayout)
		{
			didFirstLayout = true;
			baseInit();
		}
	}

	/**
	 * Runs once, after the first layout. Overrides must call through.
	 */
	protected void baseInit()
	{
		// The tab height is taken once, so if the tab later changes size the drag limit keeps the
		// old value.
		tabHeight = (getChildCount() > 0) ? getChildAt(0).getHeight() : 0;
		// Clickable keeps the rest of a gesture coming to this layout after its DOWN, whatever
		// onTouch returns.
		setClickable(true);
		setOnTouchListener(this);
	}

	/**
	 * The height the layout spans when fully open (top margin 0): that of its parent.
	 */
	public int getLayoutHeight()
	{
		if (getParent() instanceof View)
		{
			return ((View) getParent()).getHeight();
		}
		// Without a View parent, as when the layout is a window's root, its own height is used.
		return getHeight();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// Raw coordinates, since the layout itself moves under the finger.
			touchStartRawY = event.getRawY();
			topMarginAtTouchStart = layoutParams.topMargin;
			onActionDown();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: margin 100 and raw y 500 at DOWN, raw y 650 now, give 250. In a parent 800
			// high with a 60-pixel tab the limit is 740, so 250 stands; raw y 1400 gives 1000, cut
			// to 740, and raw y 0 gives -400, raised to 0.
			int topMargin = topMarginAtTouchStart + (int) (event.getRawY() - touchStartRawY);
			// Not above the parent's top, not so low that the tab leaves the parent.
			topMargin = Math.min(topMargin, getLayoutHeight() - tabHeight);
			// max runs last, so when the parent is shorter than the tab the margin ends at 0.
			topMargin = Math.max(topMargin, 0);
			// Only a real change calls setLayoutParams and the re-layout it requests.
			if (topMargin != layoutParams.topMargin)
			{
				layoutParams.topMargin = topMargin;
				this.setLayoutParams(layoutParams);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			onActionUp();
			break;
		default:
			break;
		}
		// Every event is claimed, so nothing behind the layout receives the touches that reach it.
		return true;
	}

	/**
	 * A drag starts. The layout params hold the top margin before it.
	 */
	protected void onActionDown()
	{
	}

	/**
	 * A drag ends. The layout params hold the top margin it ended at.
	 */
	protected void onActionUp()
	{
	}
}
