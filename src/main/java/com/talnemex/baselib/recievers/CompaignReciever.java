/*
 * Handles the install referrer broadcast. A non-empty referrer extra is stored in preferences
 * under the playStoreCompaign key. A copy of the intent is then passed to Analytics.sendCompaign
 * and the referrer is logged.
 */
package com.talnemex.baselib.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnemex.app.Analytics;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PreferenceUtil;

public class CompaignReciever extends BroadcastReceiver {
	
	private static final String TAG = "CompaignReciever";
	
	/** Stores campaign string */
	private final static String PLAY_COMPAIGN = "playStoreCompaign";
	
	/** Key to access referrer string */
	private static final String COMPAIGN_KEY = "referrer";
	
	/** Key for category extra */
	public static final String KEY_EXTRA_CATEGORY = "cat";
	/** Key for action extra */
	public static final String KEY_EXTRA_ACTION = "act";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent newIntent = new Intent(intent);
		String compaign = intent.getStringExtra(COMPAIGN_KEY);
		if (!TextUtils.isEmpty(compaign)) {
			PreferenceUtil.setString(PLAY_COMPAIGN, compaign);
		}

		// Analytics gets the copy made before the extra was read and is called even when the
		// referrer is missing or empty.
		Analytics.sendCompaign(context, newIntent);
		LogTv.d(TAG, "refferer compaign: '" + compaign + "'");
	}

}
