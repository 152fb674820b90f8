/*
 * Relays every broadcast it receives, whatever its action or extras, as a bare app-local
 * ".handle_connection_changed" broadcast.
 */
package com.talnemex.baselib.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnemex.utils.TvLocalBroadcastManager;

public class SystemNetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent internalIntent = new Intent();
		internalIntent.setAction(".handle_connection_changed");
		TvLocalBroadcastManager.getInstance().sendBroadcast(internalIntent);
	}

}
