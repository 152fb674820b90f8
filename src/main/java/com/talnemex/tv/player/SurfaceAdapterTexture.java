/*
 * Renders video into a TextureView and reports surface events through the SurfaceHolder.Callback
 * shape the SurfaceView path uses. The adapter registers itself as the view's
 * SurfaceTextureListener. When a texture becomes available it forwards surfaceCreated and starts
 * an FPSCounter, each texture update feeds a timestamp to that counter, and on destruction it
 * forwards surfaceDestroyed, releases the texture and drops the counter. getFPS reads the
 * counter's last published rate, or -1 while no counter exists.
 */
package com.talnemex.tv.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.utils.LogTv;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class SurfaceAdapterTexture extends SurfaceAdapterAbstract implements TextureView.SurfaceTextureListener {

	/**
	 * Estimates frames per second from millisecond frame timestamps; getFPS stays -1 until a full
	 * second has been measured.
	 */
	public static class FPSCounter {
		private int mFPSCounter = 0;
		private int mFrameCount = 0;
		private long mTimestampMs = 0;
		private int mFPS = -1;

		public synchronized int getFPS() {
			return mFPS;
		}
		
		public synchronized int getFrameCount() {
			return mFrameCount;
		}

		public void newFrame(final long timeStampMs) {
			// The first frame, or one whose timestamp goes backwards, only sets the baseline and
			// is not counted.
			if (mTimestampMs == 0 || timeStampMs < mTimestampMs) {
				mTimestampMs = timeStampMs;
				return;
			}

			// The post-increment comparison makes mFrameCount run from 0 to 24 and then wrap to 0.
			if (mFrameCount++ == SURFACE_VIDEO_FPS) {
				mFrameCount = 0;
			}

			if (mFPSCounter++ >= Integer.MAX_VALUE) {
				mFPSCounter = 0;
			}

			// Example: with the baseline at 1000 ms and frames every 40 ms, the frames at 1040
			// through 2000 make 25, so mFPS becomes 25 at the 2000 ms frame, which also becomes
			// the new baseline.
			final long time = timeStampMs - mTimestampMs;
			// Print FPS after at least 1 second has passed
			if (time >= 1000) {
				LogTv.v(this, "[FPSCounter] rendering fps=", mFPSCounter, " diffMs=", time);
				mTimestampMs = timeStampMs;
				synchronized (this) {
					mFPS = mFPSCounter;
				}
				mFPSCounter = 0;
			}
		}
	}

	public interface IPlayerSurfaceTextureCallback {
		public void surfaceCreated();

		public void surfaceDestroyed();

		public void surfaceChanged(int width, int height);
	}

	public static final class SurfaceCallbackAdapter implements IPlayerSurfaceTextureCallback {
		private final SurfaceHolder.Callback callback;

		public SurfaceCallbackAdapter(SurfaceHolder.Callback callback) {
			this.callback = callback;
		}

		/**
		 * The wrapped callback receives a null holder for all three events, and surfaceChanged
		 * passes a format argument of 3.
		 */
		@Override
		public void surfaceCreated() {
			this.callback.surfaceCreated(null);
		}

		@Override
		public void surfaceDestroyed() {
			this.callback.surfaceDestroyed(null);
		}

		@Override
		public void surfaceChanged(final int width, final int height) {
			this.callback.surfaceChanged(null, 3, width, height);
		}
	}

	private final TextureView mTextureView;
	private IPlayerSurfaceTextureCallback mCallback;
	private FPSCounter mCounter = null;

	public static final SurfaceAdapterAbstract init(final View view,
													final SurfaceHolder.Callback callback) {
		if (view instanceof TextureView) {
			return new SurfaceAdapterTexture((TextureView)view, callback);
		}
		return null;
	}

	public SurfaceAdapterTexture(final TextureView view,
								 final SurfaceHolder.Callback _callback) {
		this(view, new SurfaceCallbackAdapter(_callback));
	}

	public SurfaceAdapterTexture(final TextureView view,
								 final IPlayerSurfaceTextureCallback _callback) {
		mTextureView = view;
		mCallback = _callback;
		mTextureView.setSurfaceTextureListener(this);
	}

    public TextureView getTexture() {
    	return mTextureView;
    }

	@Override
	public void setToPlayer(final IMediaPlayer player) {
		// Before onSurfaceTextureAvailable there is no SurfaceTexture, so the player gets no
		// surface from this call.
		if (mTextureView == null || mTextureView.getSurfaceTexture() == null) {
			return;
		}
		// Each call wraps the current texture in a new Surface.
		Surface decodeSurface = new Surface(mTextureView.getSurfaceTexture());
		player.setSurface(decodeSurface);
	}

	@Override
	public void recreateSurface(Activity activity) {
		if (activity == null || mTextureView == null) {
			return;
		}
		final SurfaceAdapterTexture adapter = this;
		// The view changes are posted to the UI thread, so this method returns before they run.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mTextureView == null) {
					return;
				}
				LogTv.d(this, " >> SurfaceAdapterTexture.recreateSurface");
				mCounter = new FPSCounter();
				ViewGroup.LayoutParams params = mTextureView.getLayoutParams();
				ViewGroup parent = (ViewGroup)mTextureView.getParent();
				// The view is removed and added back at the end of its parent with its old layout
				// params; without a parent or params this step is skipped and only the listener is
				// set again.
				if (parent != null && params != null) {
					parent.removeView(mTextureView);
					parent.addView(mTextureView, params);
				}
				mTextureView.setSurfaceTextureListener(adapter);
				LogTv.d(this, " << SurfaceAdapterTexture.recreateSurface");
			}
		});
	}

	@Override
	public void onDestroy() {
		return;
	}

	@Override
	public int getFPS() {
		return mCounter == null ? -1 : mCounter.getFPS();
	}

	@Override
	public View getSurface() {
		return mTextureView;
	}

	// TextureView.SurfaceTextureListener
	//----------------------------------------------------------------------

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		LogTv.d(this, "onSurfaceTextureAvailable");
		if (mCallback != null) {
			mCallback.surfaceCreated();
		}
		mCounter = new FPSCounter();
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		LogTv.d(this, "onSurfaceTextureDestroyed");
		if (mCallback != null) {
			mCallback.surfaceDestroyed();
		}
		if (surface != null) {
			surface.release();
		}
		// With no counter, onSurfaceTextureUpdated stops counting and getFPS returns -1 until a
		// new texture becomes available.
		mCounter = null;
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		if (mCallback != null) {
			mCallback.surfaceChanged(width, height);
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		if (mCounter != null) {
			// Texture timestamp is in nanoseconds; fall back to wall clock when it is not set
			long timestampMs = surface.getTimestamp() / 1000000l;
			timestampMs = (timestampMs == 0 ? System.currentTimeMillis() : timestampMs);
			mCounter.newFrame(timestampMs);
		}
	}

	@Override
	public boolean hasHolder() {
		return true;
	}

}
