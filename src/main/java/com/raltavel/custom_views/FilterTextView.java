/*
 * A text view with a drawable whose only addition is a public on/off flag; the flag starts off,
 * and nothing here redraws the view when it flips.
 */
package com.raltavel.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import com.drarevan.lib.ui.CustomTextViewDrawable;

/**
 * A venue filter toggle. The screen that owns it flips isFilterOn and shows the matching icon.
 */
public class FilterTextView extends CustomTextViewDrawable {

	public boolean isFilterOn = false;

	public FilterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
