/*
 * Deprecated callback whose activity lookups all read LastStartedActivityLink; its only state is a
 * timestamp refreshed whenever an observed activity is created, started or resumed.
 */
package com.talnemex.baselib.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnemex.utils.LogTv;
import com.talnemex.utils.lifecycle.LastStartedActivityLink;

/**
 * @deprecated
 * Use LastStartedActivityLink
 * */
@Deprecated
public class LastActivityFoundCallback extends AbstractActivityLifecycleCallbacks {
	/**
	 * -1 until the first callback; it also moves on start and resume.
	 */
	private long mLastActivityCreateTime = -1;

	public Activity getLastStartedActivity() {
		return LastStartedActivityLink.getActivity();
	}

	/**
	 * Null both when there is no activity and when it is not an instance of the class; only the
	 * second case is logged.
	 */
	public <T extends Activity> T getLastStartedActivity(Class<T> activityClass) {
		final Activity act = getLastStartedActivity();

		if (act == null) {
			return null;
		}
		if (!activityClass.isInstance(act)) {
			LogTv.d(this, " Should implement ", activityClass.getCanonicalName());
			return null;
		}
		return activityClass.cast(act);
	}

	/**
	 * Never null here: a new empty Intent means no activity.
	 */
	public Intent getLastStartedActivityIntent() {
		final Activity act = LastStartedActivityLink.getActivity();
		if (act == null) {
			return new Intent();
		}
		return act.getIntent();
	}

	public long getLastActivityCreatedTime() {
		return mLastActivityCreateTime;
	}

	public boolean hasActivity() {
		return LastStartedActivityLink.getActivity() != null;
	}

	public boolean isEmpty() {
		return LastStartedActivityLink.getActivity() == null;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		mLastActivityCreateTime = System.currentTimeMillis();
	}

	@Override
	public void onActivityStarted(Activity activity) {
		mLastActivityCreateTime = System.currentTimeMillis();
	}

	@Override
	public void onActivityResumed(Activity activity) {
		mLastActivityCreateTime = System.currentTimeMillis();
	}
}
