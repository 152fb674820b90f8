/*
 * AppCompatTextView that applies the typeface FontHelper.calculateTypeface derives from the XML
 * attributes and default style; a null result keeps the default, and the one-argument constructor
 * applies none. EllipsizingTextView builds on this class.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.talnemex.utils.FontHelper;

public class FontableTextView extends AppCompatTextView {

	public FontableTextView(Context context) {
		super(context);
	}

	public FontableTextView(Context context, AttributeSet attr) {
		super(context, attr);

		Typeface tf = FontHelper.calculateTypeface(context, attr, 0);
		if (tf != null)
			setTypeface(tf);
	}

	public FontableTextView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);

		Typeface tf = FontHelper.calculateTypeface(context, attr, defStyle);
		if (tf != null)
			setTypeface(tf);
	}
}
