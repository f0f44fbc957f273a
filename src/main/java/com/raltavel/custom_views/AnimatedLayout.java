/*
 * Slides a panel between its resting place (translationY 0) and just past the bottom of its
 * parent, with at most one ObjectAnimator running at a time. calculateHeight sets slideDistance,
 * and hideLayout and animateLayoutToBottom refresh it before they use it. Every move cancels the
 * running animator first, and the cancelled slide stays silent. isRaised changes when a slide
 * starts, so isVisible reports where the panel is heading, not where it is now. The panel's touch
 * listener is also fed every event that goes to its children.
 */
package com.raltavel.custom_views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Panel that slides up over the map and back down out of sight. The listener hears when a slide
 * has finished.
 */
public class AnimatedLayout extends RelativeLayout {

	/**
	 * Milliseconds a slide takes.
	 */
	private static final long ANIMATION_DURATION = 300;

	/**
	 * Set by baseInit, so a later reattach to the window (onAttachedToWindow runs again each time)
	 * skips the setup.
	 */
	protected boolean didBaseInit = false;

	/**
	 * Told of slides that finish normally, from onAnimationEnd; while it is null, nobody is told.
	 */
	public AnimatedLayoutListener listener;

	/**
	 * How far down the layout moves to leave the screen, see calculateHeight.
	 */
	private int slideDistance;
	/**
	 * True from the start of a slide up until the start of a slide down (or hideLayout).
	 */
	private boolean isRaised = false;
	/**
	 * The slide in progress, or null; cleared both when a slide ends normally and when it is
	 * cancelled.
	 */
	private ObjectAnimator animator;
	/**
	 * A copy of the listener passed to setOnTouchListener, kept so that onInterceptTouchEvent can
	 * call it.
	 */
	private OnTouchListener touchListener;

	public AnimatedLayout(Context context) {
		super(context);
	}

	public AnimatedLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Not called from the constructors: subclass fields do not exist yet there. Attaching to the
	 * window comes after construction and after the layout params are set.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!didBaseInit) {
			baseInit();
		}
	}

	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		super.setOnTouchListener(listener);
		touchListener = listener;
	}

	/**
	 * The children (the slider bar, the list) cover the whole panel and take its touches, so the
	 * panel's touch listener (a swipe detector) also watches the gestures passing to them. Nothing is
	 * intercepted; a list that starts scrolling stops this watching (requestDisallowInterceptTouchEvent).
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (touchListener != null) {
			touchListener.onTouch(this, event);
		}
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * Runs once. Overrides must call through.
	 */
	protected void baseInit() {
		// The panel takes the touches that land on it, so they do not reach the map below.
		setClickable(true);
		didBaseInit = true;
	}

	/**
	 * Works out how far the layout slides: from its top edge to the bottom of its parent once
	 * laid out, the screen's height before that (enough in any case).
	 */
	public void calculateHeight() {
		// Example: a parent 1200 px tall and a top edge at 400 give 800, which puts the top edge
		// exactly on the parent's bottom. A parent not laid out yet (height 0) falls back to the
		// screen height.
		if (getParent() instanceof View && ((View) getParent()).getHeight() > 0) {
			slideDistance = ((View) getParent()).getHeight() - getTop();
		} else {
			slideDistance = getResources().getDisplayMetrics().heightPixels;
		}
	}

	/**
	 * Puts the layout out of sight at once, without telling the listener.
	 */
	public void hideLayout() {
		cancelAnimation();
		calculateHeight();
		isRaised = false;
		// The translation stays at the bottom, so a later animateLayoutToTop starts from
		// off-screen.
		setTranslationY(slideDistance);
		setVisibility(View.INVISIBLE);
	}

	public void animateLayoutToTop() {
		slideTo(true);
	}

	public void animateLayoutToBottom() {
		// Recomputed because the panel may have been laid out or moved since the last hide.
		calculateHeight();
		slideTo(false);
	}

	public boolean isVisible() {
		return isRaised;
	}

	private void slideTo(final boolean toTop) {
		// Cancelling first runs the old slide's onAnimationCancel, so that slide neither hides the
		// panel nor reports; the new slide starts from wherever the old one stopped.
		cancelAnimation();
		isRaised = toTop;
		// Made visible for both directions; a slide down hides the panel again only once it
		// completes.
		setVisibility(View.VISIBLE);
		animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, toTop ? 0 : slideDistance);
		animator.setDuration(ANIMATION_DURATION);
		animator.addListener(new AnimatorListenerAdapter() {
			// Each slide gets its own flag because each animator gets its own listener; cancel()
			// calls onAnimationCancel before onAnimationEnd.
			private boolean canceled = false;

			@Override
			public void onAnimationCancel(Animator animation) {
				canceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// A slide cut short by the next one reports nothing; the next one reports.
				if (canceled) {
					return;
				}
				animator = null;
				if (!toTop) {
					setVisibility(View.INVISIBLE);
				}
				if (listener != null) {
					if (toTop) {
						listener.didAnimateToTop();
					} else {
						listener.didAnimateToBottom();
					}
				}
			}
		});
		animator.start();
	}

	private void cancelAnimation() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}

	public interface AnimatedLayoutListener {
		void didAnimateToTop();
		void didAnimateToBottom();
	}
}
