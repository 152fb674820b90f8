/*
 * Wraps a SurfaceView so a player can render into it. The constructor registers the caller's
 * SurfaceHolder.Callback on the view's holder and shows the view. setToPlayer hands the view to an
 * IMediaPlayer, and onDestroy hides the view and unregisters the same callback.
 */
package com.talnemex.tv.player;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class SurfaceAdapter extends SurfaceAdapterAbstract {
	
	private final SurfaceView mSurfaceView;
	private SurfaceHolder.Callback mCallback;
	
	public static final SurfaceAdapterAbstract init(final View view, SurfaceHolder.Callback callback) {
		// The cast throws ClassCastException for any non-null view that is not a SurfaceView; only
		// a null view yields null.
		SurfaceView surfaceView = (SurfaceView) view;
		return surfaceView == null ? null : new SurfaceAdapter(surfaceView,callback);
	}
	
	public SurfaceAdapter(SurfaceView view, SurfaceHolder.Callback callback) {
		mSurfaceView = view;
		mSurfaceView.getHolder().addCallback(callback);
		@SuppressWarnings("deprecation")
		final int HOLDER_BUFFERTYPE = SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS;
		mSurfaceView.getHolder().setType(HOLDER_BUFFERTYPE);
		mSurfaceView.setVisibility(View.VISIBLE);
		// The same callback instance is kept so onDestroy can remove it and recreateSurface can
		// pass it on.
		mCallback = callback;
	}
	
	@Override
	public void setToPlayer(IMediaPlayer player) {
		player.setSurfaceView(mSurfaceView);
		player.setScreenOnWhilePlaying(true);		
	}

	@Override
	public void recreateSurface(Activity activity) {
		PlayerUtils.recreateSurfaceHolder(activity, mSurfaceView, mCallback);
	}

	@Override
	public void onDestroy() {
		mSurfaceView.setVisibility(View.INVISIBLE);
		mSurfaceView.getHolder().removeCallback(mCallback);
	}

	@Override
	public View getSurface() {
		return mSurfaceView;
	}
	
    public SurfaceHolder getHolder() {
    	return mSurfaceView == null ? null : mSurfaceView.getHolder();
    }
    
    @Override
	public boolean hasHolder() {
		return getHolder() != null;
	}

	@Override
	public int getFPS() {
		return SURFACE_VIDEO_FPS;
	}

}
