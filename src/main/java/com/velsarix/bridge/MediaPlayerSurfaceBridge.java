/*
 * Wraps an existing GL texture in a SurfaceTexture so a producer can render into surface() while a
 * GL thread consumes the frames. The frame listener only raises a flag, draw() latches the newest
 * frame when that flag is set, and release() frees both objects, all under the bridge's lock.
 */
package com.velsarix.bridge;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;

@SuppressLint("NewApi")
public class MediaPlayerSurfaceBridge
{
	private static final String TAG = "MediaPlayerSurfaceBridge";

	private SurfaceTexture mSurfaceTexture;
	private Surface mSurface;

	private boolean mUpdateSurface = false;

	public MediaPlayerSurfaceBridge(int texID)
	{
		Log.v(TAG, "MediaPlayerSurfaceBridge " + texID);

		// create the surface texture and inform that there are update surfaces
		mSurfaceTexture = new SurfaceTexture(texID);
		mSurfaceTexture.setOnFrameAvailableListener(
			new SurfaceTexture.OnFrameAvailableListener()
			{
				@Override
				public void onFrameAvailable(SurfaceTexture surfaceTexture)
				{
					// Locks the bridge, so this excludes draw() and release().
					synchronized (MediaPlayerSurfaceBridge.this)
					{
						if (mSurfaceTexture != null)
						{
							mUpdateSurface = true;
						}
					}
				}
			});
	}

	/**
	 * Returns true only when a new frame was latched. updateTexImage needs the GL context owning
	 * texID to be current on the calling thread, and mtx, if given, must hold 16 floats.
	 */
	public boolean draw(float[] mtx)
	{
		boolean ret = false;

		synchronized (this)
		{
			if (mUpdateSurface)
			{
				mSurfaceTexture.updateTexImage();
				if (mtx != null)
				{
					mSurfaceTexture.getTransformMatrix(mtx);
				}
				mUpdateSurface = false;
				ret = true;
			}
		}

		return ret;
	}

	public boolean draw()
	{
		return this.draw(null);
	}

	public void release()
	{
		Log.v(TAG, "release");
		synchronized (this)
		{
			if (mSurface != null)
			{
				mSurface.release();
				mSurface = null;
			}
			if (mSurfaceTexture != null)
			{
				mSurfaceTexture.release();
				mSurfaceTexture = null;
			}
			// After release the listener no longer sets the flag, so draw() returns false instead
			// of touching the null texture.
			mUpdateSurface = false;
		}
	}

	public SurfaceTexture texture()
	{
		return mSurfaceTexture;
	}

	/**
	 * Creates a single Surface lazily and reuses it; returns null once released.
	 */
	public Surface surface()
	{
		if (mSurface == null && mSurfaceTexture != null)
		{
			mSurface = new Surface(mSurfaceTexture);
		}
		return mSurface;
	}
}
