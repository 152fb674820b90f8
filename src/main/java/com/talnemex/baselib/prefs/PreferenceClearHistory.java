/*
 * Preference that asks for confirmation before clearing search history and, on Yes, sends a local
 * broadcast with the standard search action carrying the clearHist flag, then shows a toast. The
 * confirmation AlertDialog is built once in the constructor and reused for every click. Whether it
 * was open is kept across instance-state saves by a DIALOG_SHOWN flag: the dialog is dismissed on
 * save and shown again on restore.
 */
package com.talnemex.baselib.prefs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.widget.Toast;

import com.talnemex.baselib.R;
import com.talnemex.utils.TvLocalBroadcastManager;

public class PreferenceClearHistory extends DialogPreference {

    public final static String KEY_CLEAR_SEARCH_HISTORY = "clearHist";

	private static final String DIALOG_SHOWN = "DIALOG_SHOWN";
	private Dialog dialog;
	
	public PreferenceClearHistory(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public PreferenceClearHistory(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		// No has a null listener, so it only dismisses; Yes runs OnConfirmClickListener.
		dialog = new AlertDialog.Builder(getContext())
		 								   .setTitle(R.string.app_name)
		 								   .setMessage(R.string.clear_history_confirm)
		 								   .setPositiveButton(R.string.yes, new OnConfirmClickListener())
		 								   .setNegativeButton(R.string.no, null)
		 								   .create();
	}

	@Override
	protected void showDialog(Bundle state) {
		dialog.show();
	}
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			boolean isOpen = ((Bundle) state).getBoolean(DIALOG_SHOWN, false);
			if (isOpen) dialog.show();
		}
		super.onRestoreInstanceState(null);
	}


	@Override
	protected Parcelable onSaveInstanceState() {
		super.onSaveInstanceState();
		final Bundle myState = new Bundle(1);
		boolean state = dialog.isShowing();
		myState.putBoolean(DIALOG_SHOWN, state);
		// The open dialog is dismissed here and reopened from the saved flag in
		// onRestoreInstanceState.
		if (state) {
			dialog.dismiss();
		}
		return myState;
	}	

	private class OnConfirmClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
            // Receivers of this local search action treat the clearHist extra set to true as the
            // request to wipe history.
            Intent i = new Intent("android.intent.action.SEARCH");
            i.putExtra(KEY_CLEAR_SEARCH_HISTORY, true);
            sendLocalBroadcast(i);
			Toast.makeText(getContext(), R.string.history_cleared, Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Protected so a subclass can route the clear request some other way.
	 */
	protected void sendLocalBroadcast (Intent intent) {
		TvLocalBroadcastManager.getInstance().sendBroadcast(intent);
	}

}
