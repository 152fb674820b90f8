/*
 * Base type for the two rendering targets, with createSurface picking one for a given view.
 */
package com.talnemex.tv.player;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.View;

import com.talnemex.utils.ApiHelper;

public abstract class SurfaceAdapterAbstract {

	public static final int SURFACE_VIDEO_FPS = 24;

	public abstract void setToPlayer(IMediaPlayer player);

	public abstract void recreateSurface(Activity activity);

	public abstract void onDestroy();

	public abstract View getSurface();
	
	public abstract boolean hasHolder();
	
	public abstract int getFPS();

	public static final SurfaceAdapterAbstract createSurface(View view, SurfaceHolder.Callback _callback) {
		SurfaceAdapterAbstract result = null;
		// Both a view and a callback are required; if either is null, the result is null.
		if (view == null || _callback == null) {
			return null;
		}
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
		// When ApiHelper.api(14) holds, a TextureView gets the texture adapter. For other views
		// that init returns null and the SurfaceView adapter is tried, which throws
		// ClassCastException for a non-SurfaceView.
		if (ApiHelper.api(14)) {
			result = SurfaceAdapterTexture.init(view, _callback);	
		}
		if (result == null) {
			result = SurfaceAdapter.init(view, _callback);	
		}
		return result;
	}
}
