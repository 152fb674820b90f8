/*
 * Shows the app's version name and code as this preference's summary and, on click, opens
 * ActivityAbout in place of a dialog.
 */
package com.talnemex.baselib.prefs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.talnemex.baselib.R;
import com.talnemex.baselib.activity.ActivityAbout;
import com.talnemex.utils.Util;

import java.util.Locale;

/**
 * 
 * <code>DialogPreference</code> for details about app
 *
 */
public class PreferenceAbout extends DialogPreference {

	private final static String TAG = "PreferenceAbout";

	public PreferenceAbout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public PreferenceAbout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	protected void initialize() {
		String strSummary = getContext().getResources().getString(R.string.version);
		// The version resource is a format string taking the version name first and the version
		// code, as text, second; Locale.US keeps the formatting independent of the device locale.
		setSummary(String.format(Locale.US, strSummary, Util.getVersionName(getContext()), String.valueOf(Util.getVersionCode(getContext()))));
	}

	@Override
	protected void showDialog(Bundle state) {
		// Overriding showDialog means no dialog is ever built; each click starts a new
		// ActivityAbout from the preference's context.
		Intent i = new Intent(getContext(), ActivityAbout.class);
		getContext().startActivity(i);
	}

}
