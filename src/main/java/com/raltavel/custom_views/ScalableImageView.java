/*
 * Adds nothing to ImageView but a type of its own; the two-argument constructor is the one that
 * layout inflation calls.
 */
package com.raltavel.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of a location post. Its callers use it as a plain ImageView; how it scales is set
 * in the layout.
 */
public class ScalableImageView extends ImageView {

	public ScalableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
