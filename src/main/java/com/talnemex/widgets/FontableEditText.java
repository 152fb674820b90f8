/*
 * AppCompatEditText that applies the typeface FontHelper.calculateTypeface derives from the XML
 * attributes and default style; a null result keeps the default, and the one-argument constructor
 * applies none.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.talnemex.utils.FontHelper;

public class FontableEditText extends AppCompatEditText {

	public FontableEditText(Context context) {
		super(context);
	}

	public FontableEditText(Context context, AttributeSet attr) {
		super(context, attr);

		Typeface tf = FontHelper.calculateTypeface(context, attr, 0);
		if (tf != null)
			setTypeface(tf);
	}

	public FontableEditText(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);

		Typeface tf = FontHelper.calculateTypeface(context, attr, defStyle);
		if (tf != null)
			setTypeface(tf);
	}
}
