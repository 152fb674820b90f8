/*
 * Preference that, after a Yes in its confirmation dialog, asks the app to restore subscriptions
 * through a purchase broadcast. The intent given to setIntent is copied, tagged with the product
 * id restore_subscriptions and put as the productIntent extra of a new intent with the
 * IF_START_PURCHASE action. That intent is sent through ApplicationBase's global sendBroadcast,
 * not a local broadcast manager.
 */
package com.talnemex.baselib.prefs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;

public class PreferenceRestoreSubcribtions extends DialogPreference{
	
	public final static String IF_START_PURCHASE = "com.talnemex.tv.intent_purchase";
	public final static String INTENT_PURCHASE_ID = "productId";
	public final static String INTENT_PURCHASE_INTENT = "productIntent";
	public final static String INTENT_PURCHASE_URL = "purchaseUrl";
	
	private Dialog mDialog;
	private Intent mIntent;

	public PreferenceRestoreSubcribtions(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PreferenceRestoreSubcribtions(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}


	private void init(){
		mDialog = new AlertDialog.Builder(getContext()).setTitle(R.string.app_name)
							.setMessage(R.string.restore_subscriptions)
							.setPositiveButton(R.string.yes, new OnConfirmClickListener())
							.setNegativeButton(R.string.no, null)
							.create();
	}
	
	@Override
	public void setIntent(Intent intent) {
		mIntent = intent;
	}
	
	@Override
	protected void showDialog( Bundle state) {		
		mDialog.show();
	}
	
	private class OnConfirmClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			requestRestoreSubscriptions();
		}	
	}
	
	private void requestRestoreSubscriptions(){
		
		// Copying leaves the stored intent unchanged, so each confirmation starts from the same
		// base.
		Intent intent = new Intent(mIntent);
		intent.putExtra(PreferenceRestoreSubcribtions.INTENT_PURCHASE_ID, "restore_subscriptions");
		
		Intent intentPurchase = new Intent(PreferenceRestoreSubcribtions.IF_START_PURCHASE);
		intentPurchase.putExtra(PreferenceRestoreSubcribtions.INTENT_PURCHASE_INTENT, intent);
		ApplicationBase.getInstance().sendBroadcast(intentPurchase);
	}
	
}
