/*
 * Every intent this receiver gets rebuilds the Bugsnag facade through AppBugsnag.init, replacing
 * any earlier instance.
 */
package com.talnemex.libbugsnag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LibraryInit extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppBugsnag.init(context);
	}
}
