/*
 * Tutorial overlay variant of the hidable control: it inflates the tutorial layout and hides the
 * user interface immediately on any touch-down.
 */
package com.talnemex.tv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.baselib.R;
import com.talnemex.utils.Util;

public class BasePlayerTutorialControl extends BaseHidablePlayerControl {
	public BasePlayerTutorialControl() {
		super();
	}
	
	public static BasePlayerTutorialControl newInstance() {
		return new BasePlayerTutorialControl();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.player_tutorial, container, false);
		v.setOnTouchListener(this);
		return v;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = Util.getActionMasked(event);
		if (action== MotionEvent.ACTION_DOWN) {
			scheduleHide(0);
		}
		// Returning false leaves the touch unconsumed so it can reach other views, and a down
		// event hides without the edge-flag check the base class makes.
		return false;
	}
}
