/*
 * Logs activity lifecycle transitions. Each of the six callback overrides checks for a non-null
 * activity and then passes LogTv.d the literal string "this", an event label and the activity's
 * class. No state is kept between callbacks, so the order of the entries follows the order in
 * which the framework calls them.
 */
package com.talnemex.utils;

import android.app.Activity;
import android.os.Bundle;

import com.talnemex.baselib.app.AbstractActivityLifecycleCallbacks;

public class ActivityStateLogger extends AbstractActivityLifecycleCallbacks {

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		// A null activity is skipped, so getClass() is never called on null.
		if (null != activity) {
			LogTv.d("this", "onActivityCreated:", activity.getClass());
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		if (null != activity) {
			LogTv.d("this", "onActivityStarted:", activity.getClass());
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		if (null != activity) {
			LogTv.d("this", "onActivityResumed:", activity.getClass());
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (null != activity) {
			LogTv.d("this", "onActivityPaused:", activity.getClass());
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (null != activity) {
			LogTv.d("this", "onActivityStopped:", activity.getClass());
		}
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (null != activity) {
			LogTv.d("this", "onActivityDestroyed:", activity.getClass());
		}
	}
}
