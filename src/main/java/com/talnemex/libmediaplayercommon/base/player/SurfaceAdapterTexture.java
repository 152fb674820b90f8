/*
 * Wraps a TextureView as a SurfaceAdapterAbstract: it listens for the view's surface texture
 * events, forwards creation, destruction and size changes to an IPlayerSurfaceTextureCallback, and
 * gives the player a Surface built on the current texture. Each rendered frame feeds an FPSCounter
 * that is created when the texture becomes available and dropped when it is destroyed, so getFPS
 * reports a measured rate or -1. A plain SurfaceHolder.Callback can be used through
 * SurfaceCallbackAdapter.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.utils.LogTv;

/**
 * Easy to use adapter to provide {@link TextureView}.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class SurfaceAdapterTexture extends SurfaceAdapterAbstract implements TextureView.SurfaceTextureListener {

	private FPSCounter mCounter = null;

	private final TextureView mTextureView;
	private IPlayerSurfaceTextureCallback mCallback;
	
	
	public final static SurfaceAdapterAbstract init(View view, Callback callback){
		// Returns null for any other view type so createSurface can fall back to the SurfaceView
		// adapter.
		if(view instanceof TextureView){
			return new SurfaceAdapterTexture((TextureView) view, callback);
		} else {
			return null;
		}
	}
	
	public SurfaceAdapterTexture(TextureView view, Callback callback) {
		this(view, new SurfaceCallbackAdapter(callback));
	}

	public SurfaceAdapterTexture(TextureView view, IPlayerSurfaceTextureCallback callback) {
		mTextureView = view;
		mCallback = callback;
		mTextureView.setSurfaceTextureListener(this);
	}

	public TextureView getTexture(){
		return mTextureView;
	}
	
	@Override
	public void setToPlayer(IMediaPlayer player) {
		// Before the texture is available there is nothing to wrap, so the call does nothing and
		// the player gets no output.
		if(mTextureView != null && mTextureView.getSurfaceTexture() != null){
			player.setSurface(new Surface(mTextureView.getSurfaceTexture()));
		}
	}

	@Override
	public void recreateSurface(Activity activity) {
		if(activity != null && mTextureView != null){
			final SurfaceAdapterTexture self = this;
			// View removal and re-adding must happen on the UI thread, so the work is posted
			// there.
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(mTextureView == null){
						return;
					}
					LogTv.d(this, " >> SurfaceAdapterTexture.recreateSurface");
					
					mCounter = new FPSCounter();
					
					// Re-attach the view to its parent to force a new surface texture
					ViewGroup.LayoutParams params = mTextureView.getLayoutParams();
					ViewGroup parent = (ViewGroup) mTextureView.getParent();
					
					// Removing the view and adding it back with its old layout params makes it
					// drop and recreate its surface texture; a detached view, or one without
					// params, is left as is.
					if(parent != null && params != null){
						parent.removeView(mTextureView);
						parent.addView(mTextureView, params);
					}
					
					mTextureView.setSurfaceTextureListener(self);
					LogTv.d(this, " << SurfaceAdapterTexture.recreateSurface");
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		mTextureView.setSurfaceTextureListener(null);
	}

	@Override
	public int getFPS(){
		return mCounter != null ? mCounter.getFPS() : -1;
	}

	@Override
	public View getSurface(){
		return mTextureView;
	}

	//////////////////////////////////////////////////////////
	// ~ SurfaceTextureListener
	//////////////////////////////////////////////////////////

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		LogTv.d(this, "onSurfaceTextureAvailable");
		if(mCallback != null){
			mCallback.surfaceCreated();
		}
		mCounter = new FPSCounter();
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		LogTv.d(this, "onSurfaceTextureDestroyed");
		if(mCallback != null){
			mCallback.surfaceDestroyed();
		}
		if(surface != null){
			surface.release();
		}
		mCounter = null;
		// Returning true tells the TextureView the texture is done with; because the counter is
		// cleared, getFPS returns -1 until a new texture appears.
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		if(mCallback != null){
			mCallback.surfaceChanged(width, height);
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		if(mCounter != null){
			// The texture timestamp is in nanoseconds, so dividing by 1,000,000 gives
			// milliseconds; a zero timestamp falls back to the wall clock.
			long timestampMs = surface.getTimestamp() / 1000000;
			if(timestampMs == 0){
				timestampMs = System.currentTimeMillis();
			}
			mCounter.newFrame(timestampMs);
		}
	}

	@Override
	public boolean hasHolder(){
		return true;
	}


	/**
	 * Counts frames over windows of at least one second; getFPS may be read from another thread,
	 * so the published value is guarded by the lock.
	 */
	public static class FPSCounter {
		
		private int mFPSCounter = 0;
		private int mFrameCount = 0;
		private long mTimestampMs = 0;
		
		private int mFPS = -1;
		
		public synchronized int getFPS(){
			return mFPS;
		}
		
		public synchronized int getFrameCount(){
			return mFrameCount;
		}
		
		public void newFrame(long timestampMs){
			// The first frame, or one timed earlier than the base, only sets the base and is not
			// counted.
			if(mTimestampMs == 0 || timestampMs < mTimestampMs){
				//try to determine fps
				mTimestampMs = timestampMs;
				return;
			}
			// Cycles through 0 to 24, then wraps back to 0.
			if(mFrameCount++ == SurfaceAdapterAbstract.SURFACE_VIDEO_FPS){
				mFrameCount = 0;
			}
			if(mFPSCounter++ >= Integer.MAX_VALUE){
				mFPSCounter = 0;
			}
			
			// Example: with a base of 1000 ms and a frame every 40 ms, 25 frames are counted by
			// 2000 ms, where diff reaches 1000, so 25 is published and counting restarts from
			// 2000.
			long diffMs = timestampMs - mTimestampMs;
			if (diffMs >= 1000) {
				LogTv.v(this, "[FPSCounter] rendering fps=", mFPSCounter, " diffMs=", diffMs);
				
				mTimestampMs = timestampMs;
				synchronized (this) {
					mFPS = mFPSCounter;
				}
				mFPSCounter = 0;
			}
			
		}
	}

	/**
	 * Adapter that need to have same Callbacks implementations even without use {@link Surface} as input and {@link SurfaceTexture} as output.<br/>
	 * It's required to have compatibility between {@link SurfaceView} and {@link TextureView}.
	 */
	public static interface IPlayerSurfaceTextureCallback {
		
		public void surfaceCreated();

		public void surfaceDestroyed();

		public void surfaceChanged(int width, int height);
	
	}

	public static final class SurfaceCallbackAdapter implements IPlayerSurfaceTextureCallback {

		private final Callback callback;

		public SurfaceCallbackAdapter(Callback cb) {
			this.callback = cb;
		}

		@Override
		public void surfaceCreated() {
			// The wrapped Callback receives null for its SurfaceHolder and must not rely on it.
			callback.surfaceCreated(null);
		}

		@Override
		public void surfaceDestroyed() {
			callback.surfaceDestroyed(null);
		}

		@Override
		public void surfaceChanged(int width, int height) {
			callback.surfaceChanged(null, SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS, width, height);
		}
	}

}
