package com.talnemex.baselib.recievers;

import android.content.BroadcastReceiver;
import android.content.Intent;

import com.talnemex.utils.TvLocalBroadcastManager;

/** BroadcastReceiver with a convenience method to send
 * local broadcasts.
 */
@Deprecated
abstract public class BaseReciever extends BroadcastReceiver {


	/**
	 * Sends through the app-wide local manager, so the intent never leaves the process.
	 */
	protected void sendLocalBroadcast (Intent intent) {
		TvLocalBroadcastManager.getInstance().sendBroadcast(intent);
	}
}
