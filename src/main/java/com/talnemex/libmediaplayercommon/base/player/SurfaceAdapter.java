/*
 * Wraps a SurfaceView as a SurfaceAdapterAbstract, registering the given SurfaceHolder callback on
 * construction and removing it in onDestroy. It hands the view to a player as its output and keeps
 * the screen on during playback.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;

import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils;

public class SurfaceAdapter extends SurfaceAdapterAbstract {

	private final SurfaceView mSurfaceView;
	private Callback mCallback;

	public final static SurfaceAdapterAbstract init(View surface, Callback callback){
		// The cast throws ClassCastException for a non-null view that is not a SurfaceView; only a
		// null view yields null.
		SurfaceView v = (SurfaceView) surface;
		return v == null ? null : new SurfaceAdapter(v, callback);
	}

	public SurfaceAdapter(SurfaceView surface, Callback callback) {
		mSurfaceView = surface;
		this.mCallback = callback;
		surface.getHolder().addCallback(mCallback);
	}
	
	@Override
	public void setToPlayer(IMediaPlayer player){
		player.setSurfaceView(mSurfaceView);
		player.setScreenOnWhilePlaying(true);
	}

	@Override
	public void recreateSurface(Activity activity){
		PlayerUtils.recreateSurfaceHolder(activity, mSurfaceView, mCallback);
	}

	@Override
	public void onDestroy(){
		mSurfaceView.getHolder().removeCallback(mCallback);
	}

	@Override
	public View getSurface(){
		return mSurfaceView;
	}

	public SurfaceHolder getHolder() {
		return mSurfaceView == null ? null : mSurfaceView.getHolder();
	}
	
	@Override
	public boolean hasHolder(){
		return getHolder() != null;
	}

	@Override
	public int getFPS(){
		// Returns the fixed 24 rather than a measured rate, unlike the texture adapter.
		return SURFACE_VIDEO_FPS;
	}
}
