/*
 * Variant of DialogMessage that sends button presses to the hosting activity instead of a parent
 * fragment, and is shown through a FragmentManager without recording a parent tag.
 */
package com.talnemex.utils.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.talnemex.utils.LogTv;

public class DialogMessageActivity extends DialogMessage {

	public static final DialogMessageActivity newInstance(Bundle args) {
		DialogMessageActivity instance = new DialogMessageActivity();
		instance.setArguments(args);
		return instance;
	}


	public static final void show(Bundle args, FragmentManager fm) {
		DialogFragment fragment = (DialogFragment)fm.findFragmentByTag(TAG);
		if(fragment != null) fragment.dismiss();
		fragment = new DialogMessageActivity();
		fragment.setArguments(args);
		fragment.show(fm, TAG);
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An activity that is not an OnClickListener is only logged; the dialog closes either way.
		try {
			((DialogInterface.OnClickListener)getActivity()).onClick(dialog, which);
		} catch(Throwable e) {
			LogTv.d(TAG, "Activty does not accept OnClick Interface");
		}
		dismiss();
	}
}
