/*
 * Listens to its own touches. On DOWN it remembers the current image and applies the pressed look;
 * on UP or CANCEL it removes that look; every event is then passed on to ImageButton's own
 * handling. The depressed image is read from the layout attributes once, during construction.
 */
package com.drarevan.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.drarevan.lib.R;

/**
 * ImageButton that shows a pressed state on touch: it swaps in the depressed image when one was
 * given (attribute depressedImageState), otherwise it darkens its image.
 */
public class CustomImageButton extends ImageButton implements View.OnTouchListener
{
    /**
     * Multiplies each colour channel by 0x88/0xFF, a little over half, which darkens the image.
     */
    private static final LightingColorFilter DEPRESSED_FILTER =
	    new LightingColorFilter(0xFF888888, 1);

    private Drawable depressedImage;
    /**
     * The image shown when the press started, put back when it ends. It is taken at each press
     * because callers change the image with setImageResource.
     */
    private Drawable normalImage;

    public CustomImageButton(Context context, AttributeSet attrs)
    {
	super(context, attrs);
	this.init(attrs);
    }

    private void init(AttributeSet attrs)
    {
	// This installs the view as its own listener, so a later setOnTouchListener call from outside
	// replaces it and the pressed look stops.
	super.setOnTouchListener(this);
	TypedArray a = getContext().obtainStyledAttributes(attrs,
		R.styleable.CustomImageButton);
	try
	{
	    depressedImage = a.getDrawable(R.styleable.CustomImageButton_depressedImageState);
	}
	finally
	{
	    // The TypedArray goes back for reuse even if reading the drawable throws.
	    a.recycle();
	}
    }

    /**
     * DOWN shows the pressed look; UP and CANCEL end it. Other actions pass straight through.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
	switch (event.getAction())
	{
	case MotionEvent.ACTION_DOWN:
	    normalImage = this.getDrawable();
	    if (depressedImage != null)
	    {
		this.setImageDrawable(depressedImage);
	    }
	    else
	    {
		this.setColorFilter(DEPRESSED_FILTER);
	    }
	    break;
	case MotionEvent.ACTION_UP:
	case MotionEvent.ACTION_CANCEL:
	    // Restored before the click runs, so a click handler that sets a new image keeps it.
	    if (depressedImage != null)
	    {
		// The normal image is put back only while the depressed one still shows, so an image set
		// by other code during the press is kept.
		if (this.getDrawable() == depressedImage)
		{
		    this.setImageDrawable(normalImage);
		}
	    }
	    else
	    {
		// This removes any colour filter, including one set by other code.
		this.clearColorFilter();
	    }
	    break;
	default:
	    break;
	}
	// Forwarding to the view's own touch handling keeps click and press behaviour working.
	return super.onTouchEvent(event);
    }
}
