/*
 * Runs one playback of a single URL. onCreate reads the URL from an ACTION_VIEW intent, sizes the
 * surface frame to the orientation, creates the player and binds the surface adapter. When the
 * surface appears, startPlayback attaches it and startStream resets the player, sets the source at
 * mPlaybackPosition and calls prepareAsync; onPrepared then starts playback and records the
 * duration. Server-died errors mark the player died, keep the URL and position and have the
 * adapter recreate the surface. DRM errors release the player and drop the URL.
 */
package com.talnemex.libtvmediaplayer.verification.player;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.BaseSupportActivity;
import com.talnemex.libtvmediaplayer.R;
import com.talnemex.libtvmediaplayer.TalneMexMediaPlayerNative;
import com.talnemex.tv.player.IMediaPlayer;
import com.talnemex.tv.player.PlayerBandwidthCollector;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.tv.player.TalneMexMediaPlayer;
import com.talnemex.tv.player.SurfaceAdapter;
import com.talnemex.tv.player.SurfaceAdapterAbstract;
import com.talnemex.utils.LogTv;

/**
 * Test-playback activity that owns one TalneMexMediaPlayer, starts it from surfaceCreated and
 * receives every player callback itself. mLastUrl is cleared to null on each release, so a new URL
 * must be set before the next start; a player released because it died or its surface was destroyed
 * keeps it, so the new surface starts it again.
 */
public class ActivityPlayerBase extends BaseSupportActivity implements SurfaceHolder.Callback,
    IMediaPlayer.OnBufferingUpdateListener,
    IMediaPlayer.OnCompletionListener, 
    IMediaPlayer.OnErrorListener, 
    IMediaPlayer.OnInfoListener,
    IMediaPlayer.OnPreparedListener, 
    IMediaPlayer.OnSeekCompleteListener, 
    IMediaPlayer.OnVideoSizeChangedListener
	{
	private static final String 					TAG = "ActivityPlayerBase";
	
	/**
	 * Empty at start and null after every releasePlayer; TextUtils.isEmpty treats both the same,
	 * so startPlayback returns at once in either case.
	 */
	private String									mLastUrl = ""; 	//last set urls
	/**
	 * Created by createMediaPlayer and set to null only when release() returns without throwing,
	 * so a failed release leaves the old object here.
	 */
	private TalneMexMediaPlayer							mMediaPlayer = null;
	private PlayerBandwidthCollector				mBandwidthCollector = null;
	private FrameLayout								mSurfaceFrame = null;
	private SurfaceAdapterAbstract					mSurface;
	/**
	 * Set by resetDiedPlayer and cleared by initPlayer; startPlayback checks it to decide whether
	 * to build a new player.
	 */
	private boolean									mIsDied = false;
	/**
	 * Start position passed to setDataSourceAndSelect; -1 until a server-died error stores its
	 * extra value here, and it is not reset after that.
	 */
	private int										mPlaybackPosition = -1;
	/**
	 * Stays 0 until onPrepared or onVideoSizeChanged reads it from the player.
	 */
	private int										mDuration = 0;
    
    public SurfaceAdapterAbstract getSurface(){
    	return mSurface;
    }
	public void log(String info) {
		Log.i(TAG, info);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_testing);
/*==== touch here==========================================================================*/
		//Enter here appointed content layout id
		mSurfaceFrame = (FrameLayout) findViewById(getContainerId());
		// Without the frame the method stops here, so no player is created and no surface is
		// bound, and nothing can play in this activity.
		if (mSurfaceFrame == null) {
			LogTv.w(TAG, "Empty surface!");
			return;
		}
/*=========================================================================================*/
		
		//Set url for play
		Intent in = getIntent();
		// Only an ACTION_VIEW intent with data sets the URL; otherwise it stays empty until
		// setDataSource provides one.
		if (in != null && TextUtils.equals(in.getAction(), Intent.ACTION_VIEW)) {
			Uri open = in.getData();
			if (open != null) {
				mLastUrl = open.toString();
			}
		}
		
		PlayerUtils.setPlayerInfo(1);
		
		//dump device info for debug 
		dumpDeviceInfo();
		
		//init Player
		initPlayer();
		
		//Set size of surface for differnet layouts Land/Port
		ViewGroup.LayoutParams lp = mSurfaceFrame.getLayoutParams();
		int oirientation = getResources().getConfiguration().orientation;
		// Landscape uses the full display height and portrait uses half of it, e.g. 1080 becomes
		// 540. Any other orientation keeps the layout's own height.
		if( oirientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			lp.height = getWindowManager().getDefaultDisplay().getHeight();
		}
		else if( oirientation == Configuration.ORIENTATION_PORTRAIT)
		{
			lp.height = getWindowManager().getDefaultDisplay().getHeight()/2;
		}
		mSurfaceFrame.setLayoutParams(lp);
/*==== touch here==========================================================================*/		
		//Enter here surfaceView id
		if( mSurface == null)
		{
			// This activity is passed as the SurfaceHolder.Callback, so surfaceCreated and
			// surfaceDestroyed below drive start and release.
			mSurface = SurfaceAdapter.init(findViewById(R.id.ActivityPlayerSurfaceView), this);
		}
/*=========================================================================================*/
}

	/**
	 * Returns false when there is no player or no URL. Stop and reset each swallow
	 * IllegalStateException, so a player in any state can be reused. The source is set with the
	 * saved position, and prepareAsync hands off to onPrepared. Any other throwable releases the
	 * player, which also clears mLastUrl, and returns false. True only means preparation was
	 * requested.
	 */
	private Boolean startStream(String src_url){
		//set url if player  exist
		mLastUrl = src_url;
		Log.v(TAG,"startStream url:"+mLastUrl + " player: " + mMediaPlayer);
        if (mMediaPlayer == null || TextUtils.isEmpty(mLastUrl)) {
  		  return false;
  	  	} else {
  	  		try { 
  	  			if (mMediaPlayer.isPlaying()) {
  	  				try{
  	  				mMediaPlayer.stop();
  	  				}catch(IllegalStateException e){
  	  					//Wrong state at player() 
  	  				}
  	  				
  	  			}
  	  			try{
  	  			mMediaPlayer.reset();
  	  			}catch(IllegalStateException e){
  	  				//Wrong state at player() 
  	  			}
  	  			
  	  			if(src_url!=null)
  	  			{
  	  			mLastUrl = src_url;
  	  		  	mMediaPlayer.setDataSourceAndSelect(src_url,mPlaybackPosition,null,null); 
  	  			}
  	  		  	mMediaPlayer.prepareAsync();
  	  		  //Waiting  onPrepared  callback
  	  		} catch (Throwable e) {                                                                                                                                                                                            
  				LogTv.e(this, e);
  	  			releasePlayer(true);
  	  			return false;
  	  		}
  	  		return true;
		}
	}
	
	//Get position from player
	public int getCurrentPosition(){
		// Returns -1 when no player exists.
		return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : -1;
	}
	
	//Get saved duration 
	public int getDuration(){
		return mDuration;
	}
	
	//Set data for playback
	public void setDataSource(String url){
		mLastUrl = url;
	}
	
	/**
	 * Start playback on <br>UIThread</br> only 
	 **/
	protected void startPlayback() {
		Log.i(TAG, "startPlayback on "+mLastUrl);
		
		//Missing new activity parameters or open by icon in menu/desktop
		if (TextUtils.isEmpty(mLastUrl)) return;
		
		// A died or released player is rebuilt first, and the surface is attached before
		// startStream resets and prepares it. Failures are logged and swallowed.
		try {
			if( mIsDied || mMediaPlayer == null)
			{
				initPlayer();
			}
			
			if( mSurface != null)mSurface.setToPlayer(mMediaPlayer);
			startStream(mLastUrl);
		} catch (Throwable e) {
			LogTv.e(this, e);
		}
	}

	
	// /////////// Player control
	
	protected int getContainerId() {
		return R.id.ActivityPlayerFrame;
	}
	
	/**
	 * Each step has its own try, so a failing stop or reset still lets release run. withSurface
	 * false asks the adapter to recreate the surface, but only when a player existed. mLastUrl is
	 * cleared in every case, so callers that must keep it save and restore it around this call.
	 */
	public void releasePlayer(boolean withSurface) {
		Log.i(TAG, "releasePlayer start");
	
			if( mMediaPlayer != null)
			{
			  try { if (mMediaPlayer.isPlaying()) mMediaPlayer.stop();} catch (Throwable e) {}
			  try { mMediaPlayer.reset(); } catch (Throwable e) {} 
			  try {
			  	mMediaPlayer.release();
				mMediaPlayer = null;
			  } catch (Throwable e) {}
			  if( withSurface == false)
			  {
				  mSurface.recreateSurface(this);
			  }
			}
			mLastUrl = null;
		
		Log.i(TAG, "releasePlayer end");
	}
	
	// //////// Logging
	

	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void dumpDeviceInfo() {
		// Writes the Build identification fields to logcat at info level, once per onCreate.
		log("\n***************** DEVICE INFO ************\n\n");
		log("===================================");
		log("===================================");
		log("MANUFACTURER: "+Build.MANUFACTURER);
		log("MODEL: "+Build.MODEL);
		log("BOARD: "+Build.BOARD);
		log("BOOTLOADER: "+Build.BOOTLOADER);
		log("BRAND: "+Build.BRAND);
		log("CPU_ABI: "+Build.CPU_ABI);
		log("CPU_ABI2: "+Build.CPU_ABI2);
		log("DEVICE: "+Build.DEVICE);
		log("DISPLAY: "+Build.DISPLAY);
		log("FINGERPRINT: "+Build.FINGERPRINT);
		log("HARDWARE: "+Build.HARDWARE);
		log("HOST: "+Build.HOST);
		log("ID: "+Build.ID);
		log("PRODUCT: "+Build.PRODUCT);
		log("RADIO: "+Build.RADIO);
		log("SERIAL: "+Build.SERIAL);
		log("TAGS: "+Build.TAGS);
		log("TIME: "+Build.TIME);
		log("TYPE: "+Build.TYPE);
		log("USER: "+Build.USER);
		
		log("Build.VERSION.CODENAME: "+Build.VERSION.CODENAME);
		log("Build.VERSION.INCREMENTAL: "+Build.VERSION.INCREMENTAL);
		log("Build.VERSION.RELEASE: "+Build.VERSION.RELEASE);
		log("Build.VERSION.SDK: "+Build.VERSION.SDK);
		log("Build.VERSION.SDK_INT: "+Build.VERSION.SDK_INT+"\n");
	}
	
	// /////////// Player initialization
	
	private void initPlayer() {
		Log.v(TAG, "initPlayer");
		
		// The died flag is cleared even when a player still exists. That player is then reused
		// rather than replaced.
		mIsDied = false;
		
		if( mMediaPlayer == null) mMediaPlayer = createMediaPlayer();
	}
	
	private TalneMexMediaPlayer createMediaPlayer() {
		Log.v(TAG, "createMediaPlayer");
		// Sets the application's player class before asking the application for a player.
		ApplicationBase.getInstance().setMediaPlayerClass(
				TalneMexMediaPlayerNative.class);
		TalneMexMediaPlayer newPlayer = ApplicationBase.getInstance()
				.createMediaPlayer();

		// Every listener is this activity, so all player callbacks arrive in the overrides below,
		// or in a subclass's overrides.
		newPlayer.setOnVideoSizeChangedListener(this);
		newPlayer.setOnPreparedListener(this);
		newPlayer.setOnCompletionListener(this);
		newPlayer.setOnSeekCompleteListener(this);
		newPlayer.setOnBufferingUpdateListener(this);
		newPlayer.setOnErrorListener(this);
		newPlayer.setOnInfoListener(this);
		newPlayer.setLooping(false);
		return newPlayer;
	}
	
	private void resetDiedPlayer() {
		log("resetPlayer...");
		// Runs on the UI thread, where it marks the player died and releases it with surface
		// recreation. It then restores the URL that releasePlayer cleared, so the next
		// startPlayback rebuilds the player and reopens the same stream at mPlaybackPosition.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mMediaPlayer !=null) {
					mIsDied = true;
					final String url = mLastUrl;
					releasePlayer(false);
					mLastUrl = url;
				}
			}
		});
	}

	// //////// Activity life cycle
	

	@Override
	protected void onPause() {
		log("onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		log("onResume");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		log("onDestroy");

		// The player is released before the surface adapter is destroyed.
		releasePlayer(true);
		
		if( mSurface != null) mSurface.onDestroy();
		
		super.onDestroy();
	}

	// //////// UI

	// back button
	@Override
	public void onBackPressed() {
		log("onBackPressed");

		// Releasing here stops playback before the base class finishes the activity.
		releasePlayer(true);
		
		super.onBackPressed();
	}

	// //////////// SurfaceHolder.Callback implementation
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		log("surfaceCreated");
		
		// Playback is started from this callback, once a surface exists. onCreate and onResume do
		// not start it.
		startPlayback();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		log("surfaceChanged (" + width + "," + height + ") " + format + " h "
				+ holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The URL is kept across the release so the next surfaceCreated restarts the same stream.
		final String url = mLastUrl;
		releasePlayer(true);
		mLastUrl = url;
	}

	// //////////// IMediaPlayer.OnBufferingUpdateListener implementation
	
	@Override
	public void onBufferingUpdate(IMediaPlayer mp, int percent) {
		// A report of 100 percent is not logged.
		if (percent < 100)
			log("onBufferingUpdate buffred: " + percent + " %...");
	}

	// //////////// IMediaPlayer.OnCompletionListener implementation
	
	@Override
	public void onCompletion(IMediaPlayer mp) {
		log("onCompletion");
	}

	// //////////// IMediaPlayer.OnErrorListener implementation
	@Override
    public boolean onError(IMediaPlayer mp, final int what, final int extra) {
		log("onError " + what + "\n");
		switch(what)
		{
/*==== touch here==========================================================================*/
			// Next errors force release/recreate a new player 
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED: //100
			// Code -1004 is handled the same way as server-died.
			case -1004:
			{
				log("Reset player by ERROR event="+what);	
				// The error's extra value becomes the start position of the next
				// setDataSourceAndSelect.
				mPlaybackPosition = extra;
				resetDiedPlayer();
			}break;
			
			// These three codes release the player and clear the URL, so nothing restarts until a
			// new URL is set.
			case -2001:
			case -2002:
			case -2003:
			{	
				log("DRM error="+what);
				releasePlayer(true);
				}break;
			default:
			{
			}
			break;	
/*=========================================================================================*/			
		}
		// Returns false for every code, including the ones handled above.
		return false;
    }
	
	//////////// IMediaPlayer.OnSeekCompleteListener implementation
	@Override
	public void onSeekComplete(IMediaPlayer mp) {
		log("onSeekComplete");
	}
	
	//////////// IMediaPlayer.OnInfoListener implementation
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
    	// Info events are ignored.
    	return false;
    }

	//////////// IMediaPlayer.OnVideoSizeChangedListener implementation
	@Override
	public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
		log("onVideoSizeChanged: " + width + " h "
				+ height);
		// Fills the duration only while it is still 0 or negative, so a value read in onPrepared
		// is kept.
		if( mMediaPlayer != null && mDuration <= 0)
		{
			mDuration = mMediaPlayer.getDuration();
		}
	}

	//////////// IMediaPlayer.OnPreparedListener implementation
	@Override
	public void onPrepared(IMediaPlayer mp) {
		log("onPrepared");
		if( mMediaPlayer != null)
		{
			// The player starts as soon as preparation completes. The duration read next
			// overwrites any value from onVideoSizeChanged.
			mMediaPlayer.start();
			mMediaPlayer.getPlayerType();
/*==== touch here==========================================================================*/
			//Example of getting video duration from player for following positioning 
			mDuration = mMediaPlayer.getDuration();
/*=========================================================================================*/
		}
	}

	@Override
	protected void addNoUiFragments(FragmentManager manager) {
		// Empty
	}

	@Override
	protected void addUiFragments(FragmentManager manager) {
		// Empty
	}
}
