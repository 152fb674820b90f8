/*
 * Shows test progress text. onNotifyProgress builds a progress label and the per-test results into
 * one reused builder and passes it to setValue. setValue stores the value under the fragment's
 * lock and posts run to the UI thread; run sets the text and clears the pending value.
 * onCreateView calls run for any value that arrived before the view existed. updateView sets
 * visibility from the orientation and the player info, and sets the width.
 */
package com.talnemex.libtvmediaplayer.verification.player;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.talnemex.baselib.fragment.BaseLibUiFragment;
import com.talnemex.libtvmediaplayer.R;
import com.talnemex.libtvmediaplayer.verification.player.tests.BaseTest;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.utils.DisplayUtils;

import java.util.List;

public class FragmentProgress extends BaseLibUiFragment implements Runnable {
	private TextView mTextView; 
	private View mView;
	private Spannable mValue;
	private SpannableStringBuilder mBuilder = new SpannableStringBuilder();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.fragment_progress_testing,
				container, false);
		if (result != null) {
			mTextView = (TextView) result
					.findViewById(R.id.player_test_progress);
			run();
		}
		mView = result;
		
		updateView();
		
		return result;
	}

	/**
	 * Drops the value when the calling thread was interrupted, which also clears that flag, when
	 * the activity is stopped, or when the value is null.
	 */
	private synchronized void setValue(Spannable res) {
		if (Thread.interrupted() || isActivityStopped()) {
			return;
		}
		if (res == null) {
			return;
		}

		mValue = res;

		runOnUiThread(this);
	}

	/**
	 * Shows the pending value in the text view
	 */
	@Override
	public void run() {
		synchronized (this) {
			// Clearing the pending value means repeated posts set the text only once per new
			// value.
			if (mValue != null && mTextView != null) {
				mTextView.setText(mValue);
				mValue = null;
			}
		}
	}

	private void updateView(){
		if( mView == null) return;
		int oirientation = getResources().getConfiguration().orientation;
		// Portrait hides the panel. Even in landscape or square it is hidden when the player has
		// no info.
		if( oirientation == Configuration.ORIENTATION_LANDSCAPE || oirientation ==Configuration.ORIENTATION_SQUARE)
		{
			mView.setVisibility(View.VISIBLE);
		}
		else if( oirientation == Configuration.ORIENTATION_PORTRAIT)
		{
			mView.setVisibility(View.INVISIBLE);
		}
		
		//set visible or invisble if player has bandwidth info
		if (!PlayerUtils.hasPlayerInfo()) 
		{
			mView.setVisibility(View.INVISIBLE);
		}
		
		//set of layout size
    	Point ptSize = DisplayUtils.getDisplaySize(getActivity());
		ViewGroup.LayoutParams lp = mView.getLayoutParams();
		// The panel takes a third of the display width, e.g. 1920 gives 640.
		lp.width = ptSize.x /3 ;
		mView.setLayoutParams(lp);		
		
		ViewParent parent = mView.getParent();
		if( parent != null)
		{
			parent.requestLayout();
		}
	}
	// ============================ Started testin callback ================
	public String onNotifyProgress(List<BaseTest> tests, BaseTest cur,
			int curProgress) {
		String result = "";

		if (tests == null || tests.isEmpty()) {
			return result;
		}

		// Show progress label
		if (cur != null) {
			int curIdx = tests.indexOf(cur);
			int total = tests.size();
			// Each finished test counts 100 and the current one adds its own percent. For example,
			// 4 tests with the current at index 1 and 50 percent done give (100+50)/4 = 37, shown
			// as "Progress: [37 %] [ 2/4 ]". With no current test the label is 100 %.
			int prog = (curIdx * 100 + curProgress) / total;
			result = new String("Progress: [" + prog + " %]")
					+ new String(" [ " + (curIdx + 1) + "/" + total + " ]");
		} else {
			result = new String("Progress: [100 %]");
		}
		// The builder is shared between calls, so it is cleared before each rebuild. The same
		// object is handed to setValue and then returned as a string.
		mBuilder.clear();
		mBuilder.append(result);
		
		FragmentResults.getResults(getContext(),tests, mBuilder);
			
		setValue(mBuilder);
		return mBuilder.toString();
	}
}
