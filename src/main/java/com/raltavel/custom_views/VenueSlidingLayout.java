/*
 * A SlidingLayout for a venue list that reports touch down and touch up to an optional listener.
 * On release it pins the panel to the top when it is let go near it. Otherwise it measures the
 * height of one list cell once and caches it. onTouch passes events to the base class but returns
 * false, so this view does not consume them.
 */
package com.raltavel.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.drarevan.lib.ui.SlidingLayout;

public class VenueSlidingLayout extends SlidingLayout {
	
	public VenueSlidingLayoutListener listener;
	
	public ListView listView;
	
	private boolean didBaseInit = false;
	
	/**
	 * -1 means not yet measured. The first measurement is kept for the life of the view, so later
	 * adapter changes do not update it.
	 */
	private int cellHeight = -1;
	
	public VenueSlidingLayout(Context context) {
		super(context);
	}
	
	public VenueSlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VenueSlidingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void baseInit() {
		if (!didBaseInit)
		{
			super.baseInit();
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
			this.setLayoutParams(layoutParams);
			invalidate();
			didBaseInit = true;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		super.onTouch(view, event);
		// Returning false leaves the event unconsumed, so other handlers still see it after the
		// base class has tracked it.
		return false;
	}

	@Override protected void onActionDown()
	{
		if (listener != null)
		{
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
			listener.onActionDown(layoutParams);
		}
	}

	@Override protected void onActionUp()
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
		if (listener != null)
		{
			listener.onActionUp(layoutParams);		
		}
		
		// For example, a release at margin 20 snaps to 0, while a release at 25 or more takes the
		// other branch.
		if (layoutParams.topMargin < 25)
		{
			layoutParams.topMargin = 0;
			this.setLayoutParams(layoutParams);
			invalidate();
		}
		else
		{
			this.snapLayoutToCellGrid(layoutParams);
		}
	}
	
	private void snapLayoutToCellGrid(RelativeLayout.LayoutParams layoutParams)
	{
		calculateCellHeight();
	}
	
	private int getListHeight()
	{
		// Three cells tall; a cell height of 60 gives 180, but before measurement -1 gives -3.
		return cellHeight * 3;
	}
	
	public void calculateCellHeight()
	{
		// Needs an adapter with at least one item, since getView(0) is called. The view is
		// measured unconstrained in both directions, which gives its natural height.
		if (listView != null && cellHeight == -1)
		{
			ListAdapter adapter = listView.getAdapter();
		    View childView = adapter.getView(0, null, listView);
		    childView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		    cellHeight = childView.getMeasuredHeight();
		}
	}
	
	public void expandLayoutToListHeight()
	{
		calculateCellHeight();
		int listHeight = this.getListHeight() + tabHeight;
		int heightToUse = cellHeight * 3 + tabHeight;
	    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
	    snapLayoutToCellGrid(layoutParams);
		
	}
	
	public int getLayoutTopMargin()
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
		return layoutParams.topMargin;
	}

	/**
	 * Both callbacks receive this view's own LayoutParams instance, read before onActionUp changes
	 * any margin, so they see the position where the touch ended.
	 */
	public static interface VenueSlidingLayoutListener
	{
		public void onActionUp(android.widget.RelativeLayout.LayoutParams layoutParams);
		public void onActionDown(android.widget.RelativeLayout.LayoutParams layoutParams); 
	}

}
