/*
 * Runs automated player tests on top of the base playback activity. onCreate reads a scenario type
 * from the extras and initialises a Manager, then shows FragmentProgress when no ACTION_VIEW URL
 * was given. With a URL, it drops the Manager and plays the URL directly. Tests call startPlayBack
 * with a URL and themselves, and after that the error and prepared callbacks go to that test. A
 * ScreenReceiver tracks whether the screen is on: onResume starts the Manager only while it is,
 * and onStop and back release it.
 */
package com.talnemex.libtvmediaplayer.verification.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.WindowManager;

import com.talnemex.libtvmediaplayer.verification.player.tests.BaseTest;
import com.talnemex.tv.player.IMediaPlayer;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.utils.LogTv;

import java.util.List;

public class ActivityPlayerVerify extends ActivityPlayerBase {
	public static final String TYPE_KEY 		= "SCENARIO_TYPE_KEY";	
	/**
	 * Static, so it is shared by all instances. It must be set before onCreate, because
	 * Manager.init reads it there.
	 */
	private static Manager.Logger mLogger = null;
	private Handler mHandler = new Handler();
	/**
	 * Built during construction with this activity's Handler. It becomes null when a URL is opened
	 * directly, and every later use checks for that.
	 */
	private Manager mManager = new Manager(mHandler);
	private BaseTest mCurrentTest = null;
	private FragmentProgress mProgress = null;		
	private FragmentResults mResults = null;
	private static final String FR_TAG = "Player_test_fragments";
	
	public static void setLogger(Manager.Logger logger){
		mLogger = logger;
	}
	
	public FragmentProgress getFragmentProgress(){
		return mProgress;
	}
	
	/**
	 * The fragment is built once. Later calls show it again with the results and runnable from the
	 * first call.
	 */
	public void showResults(List<BaseTest> results, Runnable sendResults){
		if(mResults == null)
		{
			mResults = new FragmentResults();
			mResults.setResults(results);
			mResults.setSendResults(sendResults);
		}
		setContainerFragment(mResults, FR_TAG, getContainerId());
	}
	
	/**
	 * releasePlayer clears the previous URL, and with a player present it asks the adapter to
	 * recreate the surface. The new URL is then set and playback starts on a fresh player. A null
	 * test leaves errors to the base handling.
	 */
	public void startPlayBack(String url, BaseTest current){
/*==================================================*/
		//Remember current test which provider url
		mCurrentTest = current;
/*=================================================*/
		releasePlayer(false);
		setDataSource(url);
		startPlayback();
	}
	public void close(){
		// Posted to the handler, so the fragment is removed and the activity finished on the
		// handler's thread, after the current message.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				setContainerFragment((Fragment) null, FR_TAG, getContainerId());
				finish();
			}
		});
		
	}
/*=================================================*/	
	//stop  test  by back or close from result fragment	
	@Override
	public void onBackPressed() {
		// The base class releases the player and finishes; after that, the Manager is released.
		super.onBackPressed();
		if( mManager != null)	
		{
			mManager.release();
		}
		finish();
	
	}
	//Called firestly
	@Override
	public void onCreate(Bundle savedInstanceState) {
/*==================================================*/	
		//stay alive
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
/*=================================================*/	
        PlayerUtils.setPlayerRender(1);      

		super.onCreate(savedInstanceState);

		Intent in = getIntent();
		Uri open = null;
/*==================================================*/
		//Check url to play passed manually
		if (in != null && TextUtils.equals(in.getAction(),Intent.ACTION_VIEW)) {		 
			open = in.getData();	
		}
		//Get test scenario type from extras
		Bundle params = in.getExtras();
        if(params != null)
        {
    		int type = params.getInt(TYPE_KEY);
    		mManager.init(type, mLogger);
        }
/*=================================================*/			
        // Register for screen on/off broadcasts
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mReceiver, filter);
    
/*==================================================*/
        // If no url to open then show the progress(for autotesting)
        if( open == null)
/*=================================================*/
        {
        	// Enables logging, then reuses a progress fragment found by tag before creating and
        	// adding a new one.
        	LogTv.getEnabledPreference().setValue(true);
			mProgress = findFragmentByTag(FR_TAG,FragmentProgress.class);
			if(mProgress == null)
			{
				mProgress = new FragmentProgress();	
			    setContainerFragment(mProgress, FR_TAG, getContainerId());
			}
		}
		else
		{
/*==================================================*/
			//Or if url  to open set provider url and release manager check(no needed)
		    mManager.release();
		    mManager = null;
/*=================================================*/
		    //Force player type
			PlayerUtils.setPlayerType(2);
			//Switch render and start playback
			PlayerUtils.setPlayerRender(0);
			startPlayBack(open.toString(), null);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
/*==================================================*/
		// stop testing if SreenOFF and continue after reactiv SreenON
		if( mReceiver.isScreenOn() == true && mManager != null)
	    {
	    	//continue
/*=================================================*/
	    	mManager.start(this);
	    }
	}
	
	@Override
    protected void onStop() {
        super.onStop();
        // Testing stops whenever the activity is no longer visible, and onResume starts it again.
        if( mManager != null) 
		{
			mManager.release();
		}
	}
	// Player events
	//////////// IMediaPlayer.OnErrorListener implementation
    @Override
    public boolean onError(IMediaPlayer mp, final int what, final int extra) {
    	// With no current test the base class handles the error. Otherwise the test decides, and
    	// its return value is passed back.
    	if( mCurrentTest == null) return super.onError(mp, what, extra);
    	else 
    	{
/*==================================================*/
    		//stop cur url and change provider by controller or stop progress if all Tests are/done
    		return mCurrentTest.onError(what, extra);
    	}
/*=================================================*/
    }
    
  //////////// IMediaPlayer.OnPreparedListener implementation
    @Override
	public void onPrepared(IMediaPlayer mp) {
    	// The base class starts the player first, then the test is told playback began.
    	super.onPrepared(mp);
    	if( mCurrentTest != null)
    	{
    		mCurrentTest.onStart();
    	}
    }
    public class ScreenReceiver extends BroadcastReceiver {
        /**
         * Assumed on until a SCREEN_OFF broadcast arrives.
         */
        private boolean mIsScreenOn = true;
    	@Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            	mIsScreenOn = false;
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
               	mIsScreenOn = true;
            }
        }
    	public synchronized boolean isScreenOn(){
    		return mIsScreenOn;
    	}
    }
	/**
	 * Created with the activity, so it exists before onCreate registers it and onResume queries
	 * it.
	 */
	private ScreenReceiver mReceiver = new ScreenReceiver();
}
