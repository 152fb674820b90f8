package com.talnemex.libmediaplayercommon.base.player;

import android.app.Activity;
import android.os.Build;
import android.view.SurfaceHolder.Callback;
import android.view.View;

/**
 * Hides whether video renders into a SurfaceView or a TextureView.
 */
public abstract class SurfaceAdapterAbstract {

	public static final int SURFACE_VIDEO_FPS = 24;

	/**
	 * Create surface and set callback.<p/>
	 * WARN: Method will made {@code view} visible.
	 */
	public final static SurfaceAdapterAbstract createSurface(View view, Callback callback){
		// Returns null when view or callback is null, or when the view is neither a TextureView
		// nor a SurfaceView-compatible type.
		SurfaceAdapterAbstract surfaceAdapter = null;
		if(view != null && callback != null){
			if(view.getVisibility() != View.VISIBLE){
				view.setVisibility(View.VISIBLE);
			}

			// TextureView is tried first on API 14+; its init returns null for any other view, so
			// the SurfaceView path acts as the fallback.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				surfaceAdapter = SurfaceAdapterTexture.init(view, callback);
			}
			if(surfaceAdapter == null){
				surfaceAdapter = SurfaceAdapter.init(view, callback);
			}
		}
		return surfaceAdapter;
	}

	/**
	 * Set this surface as the player's output.
	 */
	public abstract void setToPlayer(IMediaPlayer player);

	/**
	 * Recreate {@link SurfaceView surface view} or {@link TextureView textture view}.
	 */
	public abstract void recreateSurface(Activity activity);

	/**
	 * Release surface resources.
	 */
	public abstract void onDestroy();

	/**
	 * @return held surface view or texture view
	 */
	public abstract View getSurface();

	/**
	 * @return have holder to attach to player.
	 */
	public abstract boolean hasHolder();
	

	/**
	 * @return FPS (frames per second) or {@literal -1} if it's not possible to determine.
	 */
	public abstract int getFPS();
}
