/*
 * Button that applies the typeface FontHelper.calculateTypeface derives from the XML attributes
 * and default style; a null result keeps the default typeface, and the one-argument constructor
 * applies none.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.talnemex.utils.FontHelper;

public class FontableButton extends Button {

	public FontableButton(Context context) {
		super(context);
	}

	public FontableButton(Context context, AttributeSet attr) {
		super(context, attr);

		Typeface tf = FontHelper.calculateTypeface(context, attr, 0);
		if (tf != null)
			setTypeface(tf);
	}

	public FontableButton(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);

		Typeface tf = FontHelper.calculateTypeface(context, attr, defStyle);
		if (tf != null)
			setTypeface(tf);
	}
}
