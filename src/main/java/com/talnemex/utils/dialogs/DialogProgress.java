/*
 * Loading dialog, made non-cancelable by its factories, that dismisses itself at a deadline kept
 * on the SystemClock.uptimeMillis clock, the time base Handler.postAtTime uses. The deadline is
 * set in onCreate from the timeout argument or restored from saved state, armed on each resume and
 * cancelled on pause, and saved with the instance state so recreation keeps the original deadline.
 */
package com.talnemex.utils.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;

import com.talnemex.baselib.R;

public class DialogProgress extends BaseDialog
{
	private static final int DEFAULT_TIMEOUT_MS = 15000;

	public static final String TIMEOUT_MS = "timeout";

	private Handler mHandler;
	private long mFinishTime;

	private static final String KEY_FINISH_TIME = "finishTime";

	private final Runnable mHide = new Runnable() 
	{
		@Override
		public void run()
		{
			DialogProgress.this.dismiss();
		}
	};

	private boolean mFirstResume;

	public static final DialogProgress newInstance(Bundle args) 
	{
		DialogProgress result = new DialogProgress();
		result.setArguments(args);
		result.setCancelable(false);
		return result;
	}


	public static final DialogProgress newInstance(int timeoutMs)
	{
		Bundle args = new Bundle();
		args.putInt(TIMEOUT_MS, timeoutMs);
		return newInstance(args);
	}

	public static final DialogProgress newInstance()
	{
		Bundle args = new Bundle();
		args.putInt(TIMEOUT_MS, DEFAULT_TIMEOUT_MS);
		return newInstance(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
		setStyle(2, R.style.TvTheme);
		if (savedInstanceState != null)
		{
			mFinishTime = savedInstanceState.getLong(KEY_FINISH_TIME, SystemClock.uptimeMillis() + DEFAULT_TIMEOUT_MS);
		}
		else
		{
			Bundle args = getArguments();
			int timeoutMs = args != null ? args.getInt(TIMEOUT_MS, DEFAULT_TIMEOUT_MS) : DEFAULT_TIMEOUT_MS;
			// E.g. a 15000 ms timeout created at uptime 100000 gives a finish time of 115000.
			mFinishTime = SystemClock.uptimeMillis() + timeoutMs;
		}
		mFirstResume = true;

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		Activity context = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = context.getLayoutInflater();
		builder.setView(inflater.inflate(R.layout.loading_dialog, null));
		return builder.create();
	}

	@Override
	public void onPause()
	{
		// Removing the pending dismiss keeps it from firing while paused; onResume posts it again.
		mHandler.removeCallbacks(mHide);
		super.onPause();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		// Every resume after the first of this instance posts a dismiss at once.
		if (mFirstResume)
			mFirstResume = false;
		else
			mHandler.post(mHide);

		// A deadline already passed, e.g. 115000 at uptime 120000, dismisses at once; otherwise
		// the dismiss is scheduled at the deadline.
		if (mFinishTime <= SystemClock.uptimeMillis())
			mHandler.post(mHide);
		else
			mHandler.postAtTime(mHide, mFinishTime);

	}


	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		outState.putLong(KEY_FINISH_TIME, mFinishTime);
	}
}
