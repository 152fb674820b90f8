/*
 * Shows a message dialog built entirely from its arguments Bundle: title, text, icon and up to
 * three buttons, each text given as a resource id or a CharSequence under the same key. show
 * stores the calling fragment's tag, and a button press is forwarded to that fragment as a
 * DialogInterface.OnClickListener before the dialog closes.
 */
package com.talnemex.utils.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

public class DialogMessage extends BaseDialog implements DialogInterface.OnClickListener {
	public static final String TAG = "dlgmessage";
	public static final String KEY_TITLE 	= "t";
	public static final String KEY_ICON 		= "i";
	public static final String KEY_TEXT 		= "m";
	public static final String KEY_PARENT = "p";
	public static final String KEY_BTN1 = "b1";
	public static final String KEY_BTN2 = "b2";
	public static final String KEY_BTN3 = "b3";


	public static DialogMessage newInstance(Bundle args) {
		DialogMessage instance = new DialogMessage();
		instance.setArguments(args);
		return instance;
	}


	public static void show(Fragment target, int title, int icon, int message, int btn1, int btn2, int btn3) {
		final Bundle args = new Bundle(8);
		putId(args, KEY_TITLE, title);
		putId(args, KEY_ICON, icon);
		putId(args, KEY_TEXT, message);
		putId(args, KEY_BTN1, btn1);
		putId(args, KEY_BTN2, btn2);
		putId(args, KEY_BTN3, btn3);
		show(target, args);
	}


	private static void putId(Bundle args, String key, int value) {
		// Ids of 0 or below are omitted, e.g. btn3 = 0 gives no neutral button.
		if(value > 0) args.putInt(key, value);
	}


	public static void show(Fragment target, Bundle args) {
		FragmentManager fm = target.getFragmentManager();
		DialogFragment fragment = (DialogFragment)fm.findFragmentByTag(TAG);
		// Only one dialog under TAG is kept: an older one is dismissed first.
		if(fragment != null) fragment.dismiss();

		args.putString(KEY_PARENT, target.getTag());
		fragment = new DialogMessage();
		fragment.setArguments(args);
		fragment.show(fm, TAG);
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		Bundle args = getArguments();
		builder.setTitle(getBundleText(args, KEY_TITLE));
		builder.setMessage(getBundleText(args, KEY_TEXT));
		int icon = args.getInt(KEY_ICON);
		if(icon > 0) builder.setIcon(icon);
		CharSequence btnText = getBundleText(args, KEY_BTN1);
		// A button is added only when its text is non-empty, and all three report to this class's
		// onClick.
		if(!TextUtils.isEmpty(btnText)) builder.setPositiveButton(btnText, this);
		btnText = getBundleText(args, KEY_BTN2);
		if(!TextUtils.isEmpty(btnText)) builder.setNegativeButton(btnText, this);
		btnText = getBundleText(args, KEY_BTN3);
		if(!TextUtils.isEmpty(btnText)) builder.setNeutralButton(btnText, this);
		return builder.create();
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		FragmentManager fm = getFragmentManager();
		Fragment fragment = fm.findFragmentByTag(getArguments().getString(KEY_PARENT));
		// The parent is found by tag at click time; if it is missing or not a listener, the
		// exception is swallowed and the dialog still closes.
		try {
			((DialogInterface.OnClickListener)fragment).onClick(dialog, which);
		} catch(Throwable e) {}
		dismiss();
	}


	private CharSequence getBundleText(Bundle bundle, String key) {
		int id = bundle.getInt(key);
		// getInt gives 0 when the key is absent or holds a CharSequence, so a positive int is read
		// as a resource id, otherwise the stored text or null is used.
		return (id > 0) ? getText(id) : bundle.getCharSequence(key);
	}
}
