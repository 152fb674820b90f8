/*
 * Rating dialog base: an AlertDialog whose one list row holds a RatingBar that writes into
 * mRating. OK stays disabled while the rating is 0, and pressing it calls the subclass's saveRate
 * and then dismisses; setRating redraws the row and resyncs OK.
 */
package com.talnemex.utils.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;

import com.talnemex.baselib.R;

public abstract class BaseDialogRate extends BaseDialog {
	protected int mMaxRating;
	protected float mRating;
	protected float mStepSize;
	private AlertDialog mAlertDialog;
	protected BaseAdapter mAdapter;
	
	
	public BaseDialogRate() {
		mMaxRating = 5;
		mRating = 0;
		mStepSize = 0.5f;
	}
	
	@Override
	public void onStart() {
		super.onStart();	
		// Runs after super.onStart, which shows the dialog, so getButton here finds the OK button.
		syncOkButton();		
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getTitle());
		
		builder.setCancelable(true);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				saveRate();
				BaseDialogRate.this.dismiss();
			}
		});
		builder.setNegativeButton(android.R.string.cancel, null);
		
		mAdapter = new MyDialogContentAdapter();
		// A one-row adapter shown as a single-choice list with nothing checked and no click
		// handler, used only to host the RatingBar.
		builder.setSingleChoiceItems(mAdapter, -1, null);
		mAlertDialog = builder.create();
		return mAlertDialog;
	}
	
	protected void syncOkButton() {
		// A rating of exactly 0 disables OK; any positive value, such as 0.5, enables it.
		mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(mRating == 0 ? false : true);
	}
	
	protected void setRating(float rating) {
		this.mRating = rating;
		this.mAdapter.notifyDataSetChanged();
		syncOkButton();		
	}

	protected abstract String getTitle();
	
	
	protected abstract void saveRate();

	
	private class MyDialogContentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (getActivity() == null) return convertView;
			
			// convertView is never reused; each redraw, such as after setRating, inflates a fresh
			// row from mRating.
			View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_rate, parent, false);
			RatingBar bar = (RatingBar) layout.findViewById(R.id.dialog_rate_rate);
			bar.setRating(mRating);
			bar.setNumStars(mMaxRating);
			bar.setStepSize(mStepSize);
			bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				
				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
					// Only the first move off 0 resyncs OK, e.g. 0 to 2.5 enables it; 2.5 to 4
					// just stores the value.
					if (mRating == 0 && rating > 0){
						mRating = rating;
						syncOkButton();
					}else{
						mRating = rating;
					}
				}
			});
			return layout;
		}

	}
}
