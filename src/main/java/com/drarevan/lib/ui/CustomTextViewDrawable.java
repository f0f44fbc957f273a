/*
 * A TextView that shows a pressed state and can load a custom font from assets. It listens to its
 * own touches. On touch down it swaps in a depressed background if XML supplied one; otherwise it
 * darkens the compound drawables with a shared lighting filter. Up or cancel restores the saved
 * background or clears the filter. Fonts come from assets/fonts and are cached in a static LRU map
 * that all instances share. Disabling the view greys its compound drawables with the same filter.
 */
package com.drarevan.lib.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drarevan.lib.R;

public class CustomTextViewDrawable extends TextView implements View.OnTouchListener
{
    /**
     * Multiplies each RGB channel by 0x88/0xFF, roughly halving brightness (a white 0xFF channel
     * becomes 0x88). The add value 1 raises only the blue channel by one.
     */
    private static final LightingColorFilter DEPRESSED_FILTER =
	    new LightingColorFilter(0xFF888888, 1);
    /**
     * Shared by every instance and holds at most 12 typefaces, keyed by the attribute's file name,
     * so each font asset is read once while it stays cached.
     */
    private static LruCache<String, Typeface> sTypefaceCache =
	    new LruCache<String, Typeface>(12);

    private Drawable depressedBackground;
    private Drawable normalBackground;

    /**
     * True only when XML gave a depressed background. It decides whether onTouch swaps backgrounds
     * or filters the compound drawables.
     */
    private boolean hasDepressedDrawable = false;

    public CustomTextViewDrawable(Context context)
    {
	super(context);
	// With no attributes there is no font and no depressed background, so pressing only darkens
	// the compound drawables.
	init(null);
    }

    public CustomTextViewDrawable(Context context, AttributeSet attrs)
    {
	super(context, attrs);
	this.init(attrs);
    }

    public CustomTextViewDrawable(Context context, AttributeSet attrs,
	    int defStyle)
    {
	super(context, attrs, defStyle);
	this.init(attrs);
    }

    private void init(AttributeSet attrs)
    {
	// A View keeps a single OnTouchListener, so a later setOnTouchListener call from outside
	// replaces this one and the press feedback stops.
	super.setOnTouchListener(this);
	// Remember the original background so it can be restored after a press
	normalBackground = this.getBackground();
	if (attrs != null)
	{
	    TypedArray a = getContext().obtainStyledAttributes(attrs,
		    R.styleable.CustomButton);
	    try
	    {
		depressedBackground = a.getDrawable(R.styleable.CustomButton_depressedBackground);
		String font = a.getString(R.styleable.CustomButton_cb_typeface);
		// A missing or empty attribute keeps the default typeface.
		if (font != null && !"".equals(font))
		{
		    // The layout editor preview skips asset loading.
		    if (!this.isInEditMode())
		    {
			Typeface tf = sTypefaceCache.get(font);
			if (tf == null)
			{
			    tf = Typeface.createFromAsset(getContext()
				    .getAssets(), "fonts/" + font);
			    sTypefaceCache.put(font, tf);
			}
			this.setTypeface(tf);
			// The flag is ORed in, so existing paint flags are kept.
			this.setPaintFlags(this.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
		    }
		}
		hasDepressedDrawable = (depressedBackground == null) ? false
			: true;
	    }
	    finally
	    {
		// Runs in finally, so the TypedArray is released even if loading the font throws.
		a.recycle();
	    }
	}
    }

    @SuppressLint("NewApi")
    private void setMyBackground(Drawable d)
    {
	// setBackground exists only from API 16. The runtime check is why lint's NewApi warning is
	// suppressed.
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
	{
	    this.setBackgroundDrawable(d);
	}
	else
	{
	    this.setBackground(d);
	}
    }

    @Override
    public void setEnabled(boolean enabled)
    {
	super.setEnabled(enabled);
	// Loops over all four compound drawables (left, top, right, bottom), skipping empty slots.
	// Disabled applies the same darkening as a press, and enabled clears it.
	if (enabled)
	{
	    for (int i = 0; i < this.getCompoundDrawables().length; i++)
	    {
		Drawable d = this.getCompoundDrawables()[i];
		if (d != null)
		{
		    this.getCompoundDrawables()[i].setColorFilter(null);
		}
	    }
	}
	else
	{
	    for (int i = 0; i < this.getCompoundDrawables().length; i++)
	    {
		Drawable d = this.getCompoundDrawables()[i];
		if (d != null)
		{
		    this.getCompoundDrawables()[i].setColorFilter(DEPRESSED_FILTER);
		}
	    }
	}
    }

    /**
     * Only DOWN, UP and CANCEL change the look; other actions pass straight through.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
	switch (event.getAction())
	{
	case MotionEvent.ACTION_DOWN:
	    if (hasDepressedDrawable)
	    {
		// Replaces the whole background; the one saved in init is put back on up or cancel.
		setMyBackground(depressedBackground);
	    }
	    else
	    {
		for (int i = 0; i < this.getCompoundDrawables().length; i++)
		{
		    Drawable d = this.getCompoundDrawables()[i];
		    if (d != null)
		    {
			this.getCompoundDrawables()[i].setColorFilter(DEPRESSED_FILTER);
		    }
		}
	    }
	    break;
	case MotionEvent.ACTION_UP:
	case MotionEvent.ACTION_CANCEL:
	    if (hasDepressedDrawable)
	    {
		setMyBackground(normalBackground);
	    }
	    else
	    {
		for (int i = 0; i < this.getCompoundDrawables().length; i++)
		{
		    Drawable d = this.getCompoundDrawables()[i];
		    if (d != null)
		    {
			this.getCompoundDrawables()[i].setColorFilter(null);
		    }
		}
	    }
	    break;
	default:
	    break;
	}
	// Delegating keeps the TextView's normal touch and click handling, and its result becomes the
	// listener's return value.
	return super.onTouchEvent(event);
    }
}
