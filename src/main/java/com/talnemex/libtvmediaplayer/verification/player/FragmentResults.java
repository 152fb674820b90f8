/*
 * Shows final test results. setResults and setSendResults must be called before the view is
 * created. onCreateView renders the coloured summary list, logs the detailed version and sets a
 * passed or failed description. It also wires the send button to the given runnable. The static
 * getResults does the formatting and is also used by FragmentProgress for its live list.
 */
package com.talnemex.libtvmediaplayer.verification.player;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talnemex.baselib.fragment.BaseLibUiFragment;
import com.talnemex.libtvmediaplayer.R;
import com.talnemex.libtvmediaplayer.verification.player.tests.BaseTest;
import com.talnemex.utils.LogTv;

import java.util.List;

public class FragmentResults extends BaseLibUiFragment {
	private List<BaseTest> mResults;
	private TextView mTextView;
	private TextView mTextViewDescription;
	private Runnable mSendResults = null;
	private static final int PASSED_COLOR = 0xFF00FF00;
	private static final int FAILED_COLOR = 0xFFFF0000;	
	private static final String TAG = "FragmentResults";
	public FragmentResults(){
		
	}
	
	public void setResults(List<BaseTest> results){
		mResults = results;
	}
	
	public void setSendResults(Runnable send){
		mSendResults = send;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.fragment_results,
				container, false);
		if (result != null) {
			// A missing results list counts as not all passed.
			boolean isAllPassed = false;
			mTextView = (TextView) result
					.findViewById(R.id.results);
			 mTextViewDescription = (TextView) result.findViewById(R.id.results_description);

			SpannableStringBuilder builder = new SpannableStringBuilder();
			if( mResults != null)
			{
				// The short list is shown. The builder is then reused for the detailed list, which
				// goes only to the log.
				isAllPassed = getResults(getContext(),mResults, builder);
				mTextView.setText(builder);
				
				builder.clear();
				getResults(getContext(), mResults, builder, true);
				LogTv.i(TAG, "=============================");
				LogTv.i(TAG,"\n"+builder.toString()+"\n");
				LogTv.i(TAG, "=============================");
			}
			else
			{
				isAllPassed = false;
			}

			builder.clear();
			String logStr = getContext().getResources().getString(R.string.no_errors);
			// The description defaults to the no-errors string and switches to has-errors when any
			// result failed.
			if( !isAllPassed)
			{
				logStr = getContext().getResources().getString(R.string.has_errors);
			}
			builder.append(logStr);			
			builder.setSpan(new ForegroundColorSpan(isAllPassed?PASSED_COLOR:FAILED_COLOR),0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTextViewDescription.setText(logStr);
			
			Button btn = (Button) result.findViewById(R.id.send_results);
			// The button gets a listener only when both the button and the send runnable are
			// present.
			if( btn != null && mSendResults != null)
			{
				btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mSendResults.run();
					}
				});
			}
		}
		
		return result;
	}
	public static boolean getResults(Context context, List<BaseTest> tests, SpannableStringBuilder result){
		return getResults(context, tests, result, false);
	}
		
	/**
	 * For each test it appends a line such as "2) name 40 %", then each of its results, numbered
	 * from 1, as the passed or failed string. isDetail adds the test's result text. Returns false
	 * when any result failed, and true for an empty list or tests with no results.
	 */
	public static boolean getResults(Context context, List<BaseTest> tests, SpannableStringBuilder result, boolean isDetail){
		boolean isAllPassed = true;
		String passed = context.getResources().getString(R.string.test_passed);		
		String failed = context.getResources().getString(R.string.test_failed);
		int length = 0;
		for(BaseTest test: tests)
		{
			result.append("\n");
			result.append(String.valueOf(tests.indexOf(test) +1)+ ") ");
			result.append(test.getName());
			result.append(" "+String.valueOf(test.progress())+" %");
			for(BaseTest.Result one: test.mResults)
			{
				result.append("\n   ");
				int idx = test.mResults.indexOf(one);
				result.append(String.valueOf(idx +1)+ ") ");
				String log = passed;
				int color = PASSED_COLOR;
				if( !one.isPassed())
				{
					isAllPassed = false;
					color = FAILED_COLOR;
					log = failed;
				}
				// The span starts at the pass or fail word, so the colour covers that word and any
				// detail text, but not the number.
				length = result.length();
				result.append(log);
				if(isDetail)
				{
					result.append(" ");
					result.append(test.result(idx));
				}
				result.setSpan(new ForegroundColorSpan(color),length, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return isAllPassed;
	}
}
