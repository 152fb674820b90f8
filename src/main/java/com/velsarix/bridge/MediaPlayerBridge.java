/*
 * Exposes an Android MediaPlayer to native code, tied to a native pointer passed in at
 * construction. Native code drives playback through the protected methods, nearly all of which
 * forward straight to the player. An inner listener, registered in the constructor, passes each
 * player callback back to native methods along with that pointer. The player is created lazily, so
 * it is the constructor's listener setup that creates it. After release() both the player and the
 * pointer are cleared, and callbacks that arrive later return without reaching native code.
 */
package com.velsarix.bridge;

import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

public class MediaPlayerBridge {

	private static final String TAG = "MediaPlayerBridge";
	private MediaPlayer mPlayer;
	private Listener mListener;
	/**
	 * Zero means there is no native counterpart, and each listener callback checks for it before
	 * calling native code.
	 */
	private long mNativePtr = 0;
	protected MediaPlayerBridge(long nativePtr) {
		Log.v(TAG,"MediaPlayerBridge");
		mNativePtr = nativePtr;
		// The player() call here creates the MediaPlayer, so the listeners are attached before any
		// other method can use it.
		mListener = new Listener(player());
	}

	protected void setSurface(Surface surface){
		player().setSurface(surface);
	}
	/**
	 * Reports failure as false instead of throwing to the caller, logging IllegalStateException
	 * (player in the wrong state) and IOException (source cannot be read).
	 */
	protected boolean prepare(){
		try {
			player().prepare();
			return true;
		} catch (IllegalStateException ise) {
            Log.e(TAG, "Unable to prepare MediaPlayer.", ise);
        } catch (IOException e) {
        	Log.e(TAG, "Unable to prepare MediaPlayer.", e);
        }
		return false;
	}
	/**
	 * True only means preparation started; completion arrives later through onPrepared, which
	 * calls nativeOnPrepared.
	 */
	protected boolean prepareAsync(){
		try {
			player().prepareAsync();
			return true;
        } catch (IllegalStateException ise) {
            Log.e(TAG, "Unable to prepare MediaPlayer.", ise);
        }
		return false;
	}
	protected boolean isPlaying(){
		return player().isPlaying();
	}
	protected int getCurrentPosition(){
		return player().getCurrentPosition();
	}
	protected int getDuration(){
		return player().getDuration();
	}
	/**
	 * Clearing the pointer makes the listener's guards drop any callback that arrives after
	 * release.
	 */
	protected void release(){
		player().release();
		mPlayer = null;
		mNativePtr = 0;
	}
	protected void reset(){
		player().reset();
	}
	protected void setVolume(float leftVolume, float rightVolume){
		player().setVolume(leftVolume, rightVolume);
	}
	protected void setLooping(boolean looping) {
		player().setLooping(looping);
	}
	protected void start(){
		player().start();
	}
	protected void stop(){
		player().stop();
	}
	protected void pause(){
		player().pause();
	}
	protected void seekTo(int msec){
		player().seekTo(msec);
	}
	protected void setDataSource(String path) throws IOException{
		player().setDataSource(path);
	}

	/**
	 * getTrackInfo needs API level 16, hence the target annotation.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected MediaPlayer.TrackInfo[] getTracks() {
		return player().getTrackInfo();
	}
	protected void selectTrack(int i) {
		player().selectTrack(i);
	}
	protected void deselectTrack(int i) {
		player().deselectTrack(i);
	}
	/**
	 * Creates the MediaPlayer on first call, so every delegate method has a player to act on, even
	 * before setDataSource.
	 */
	private MediaPlayer player(){
		if(mPlayer == null){
			mPlayer = new MediaPlayer();
		}
		return mPlayer;
	}


	/**
	 * One object implements all the MediaPlayer callback interfaces, so a single instance is
	 * registered for every event.
	 */
	private class Listener implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
			MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
			MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

		protected Listener(MediaPlayer player){
			player.setOnBufferingUpdateListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.setOnInfoListener(this);
			player.setOnPreparedListener(this);
			player.setOnSeekCompleteListener(this);
			player.setOnVideoSizeChangedListener(this);
		}
		/**
		 * Returning false leaves the error unhandled, which makes MediaPlayer go on to call
		 * onCompletion as well.
		 */
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			if (mPlayer == null || mNativePtr == 0) {
				return false;
			}
			nativeOnError(mNativePtr,what,extra);
			return false;
		}
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			if (mPlayer == null || mNativePtr == 0) {
				return false;
			}
			nativeOnInfo(mNativePtr,what,extra);
			return false;
		}
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			if (mPlayer == null || mNativePtr == 0) {
				return;
			}
			nativeOnVideoSizeChanged(mNativePtr,width,height);
		}
		@Override
		public void onSeekComplete(MediaPlayer mp) {
			if (mPlayer == null || mNativePtr == 0) {
				return;
			}
			nativeOnSeekComplete(mNativePtr);
		}
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			if (mPlayer == null || mNativePtr == 0) {
				return;
			}
			nativeOnBufferingUpdate(mNativePtr,percent);
		}
		@Override
		public void onCompletion(MediaPlayer mp) {
			if (mPlayer == null || mNativePtr == 0) {
				return;
			}
			nativeOnPlaybackComplete(mNativePtr);
		}
		@Override
		public void onPrepared(MediaPlayer mp) {
			if (mPlayer == null || mNativePtr == 0) {
				return;
			}
			nativeOnPrepared(mNativePtr);
		}

		private native void nativeOnBufferingUpdate(long nativeMediaPlayerBridge, int percent);
		private native void nativeOnError(long nativeMediaPlayerBridge, int what, int extra);
		private native void nativeOnInfo(long nativeMediaPlayerBridge, int what, int extra);
		private native void nativeOnSeekComplete(long nativeMediaPlayerBridge);
		private native void nativeOnVideoSizeChanged(long nativeMediaPlayerBridge, int width, int height);
		private native void nativeOnPlaybackComplete(long nativeMediaPlayerBridge);
		private native void nativeOnPrepared(long nativeMediaPlayerBridge);

	}
}
