/*
 * Runs video playback in a floating overlay window owned by a foreground service, with a
 * tap-driven control layer drawn by the inner HUDView. Callers pass a Parameters object and a
 * listener, then call openView; that adds the window, creates or adopts a player and wires this
 * class in as every player callback. The surface callbacks in HUDView start the stream or
 * re-attach the adopted player once a surface exists, and player info events drive the spinner,
 * logo overlay and subtitles. Closing either fully releases the player or parks it in Parameters
 * so a later open can reuse it, then reports back through OnHUDListener.
 */
package com.talnemex.utils.hud;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnemex.app.Analytics;
import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.bugsnag.AppBugsnag;
import com.talnemex.baselib.notifications.NotificationsHelper;
import com.talnemex.tv.player.IMediaPlayer;
import com.talnemex.tv.player.PlayerHeartbeatService;
import com.talnemex.tv.player.PlayerTrackInfo;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.tv.player.TalneMexMediaPlayer;
import com.talnemex.tv.player.SurfaceAdapter;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PermissionUtil;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.widgets.AutoResizeTextView;
import com.talnemex.widgets.BaseImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class HudPlayerService extends HUDBase implements IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnTimedTextListener, IMediaPlayer.OnVideoSizeChangedListener, PlayerHeartbeatService.PlayerInfoProvider {
    private static final String NOTIFICATION_CHANNEL_ID = "notificatiion_channel_id";
    private SurfaceView mSurface;
    /**
     * The player is created in createPlayer and set back to null by releasePlayer; most
     * player-facing helpers check it for null first.
     */
    private TalneMexMediaPlayer mPlayer = null;
    /**
     * Set on the first info event after opening; from then on the spinner follows info events only
     * and onBufferingUpdate no longer changes it.
     */
    private boolean mIgnoreBufferingUpdate = false;
    /**
     * Shared with the caller: releasePlayer writes the resume position and the player kept for
     * reuse back into it, and the same object is handed back to onCloseHUD.
     */
    private Parameters mParameters;
    /**
     * Tracks reported by the player, used to map a bitrate to an audio-only or video track in
     * handleNewBandwidth and in the screen-off receiver.
     */
    private PlayerTrackInfo[] mTrackInfo = null;
    private OnHUDListener mHUDListener;
    /**
     * One main-thread handler shared by the service and HUDView for the scale, auto-hide and
     * progress runnables.
     */
    private Handler mHandler = null;
    /**
     * True from openView until closeView; isOpened also requires the window view to exist, and
     * most player callbacks do nothing while it is false.
     */
    private boolean mOpened = false;
    private static final int NOTIFICATION_ID = 1;
    private TelephonyManager mTelephony;
    /**
     * Wall-clock start of the session, used to report the playback time in seconds when the view
     * closes.
     */
    private long mOpenTime;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mOpened = false;
        mHandler = new Handler();
        // The call-state listener is only attached when the phone-state permission is already
        // held; otherwise mTelephony stays null and incoming calls do not close the overlay.
        if (PermissionUtil.hasPermission(this, Manifest.permission.READ_PHONE_STATE))
            mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // Registered here and unregistered in onDestroy, so the screen-off receiver lives as long
        // as the service, not just one open session.
        IntentFilter filterFrequency = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenOffHandler, filterFrequency);
    }

    @Override
    public void onDestroy() {
        mHUDListener = null;
        unregisterReceiver(mScreenOffHandler);
        super.onDestroy();
    }

    @Override
    @SuppressLint("NewApi")
    public void openView() {
        LogTv.i(this, "openView");

        super.openView();

        if (mTelephony != null)
            mTelephony.listen(mPhoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);

        try {
            // A session started hidden parks the window one pixel past its own width to the left,
            // fully off-screen, until setVisable moves it back to mLastPosX.
            if (mParameters.mRunInHideState) {
                mLayoutParams.x = -(mLayoutParams.width + 1);
            }

            // The window view is added once and reused on later opens; only its visibility and
            // overlay state are reset below.
            if (mHUDView == null) {
                mHUDView = new HUDView(this);
                mWindowMng.addView(mHUDView, mLayoutParams);
            }
            mHUDView.setVisibility(isVisable() ? View.VISIBLE : View.INVISIBLE);
            hUDView().hideProgress();
            hUDView().hideLogo();
            hUDView().updateSubtitle(null);
        } catch (Throwable t) {
            // UI failures are rethrown only when a GUI is expected; a session without a return
            // intent keeps playing audio-only even if the window cannot be built.
            if ((mParameters != null) && !mParameters.isWithoutGUI())
                throw t;
        }
        // Marked open before the player is created so the callbacks that follow, such as
        // onPrepared, pass their isOpened checks.
        mOpened = true;
        createPlayer();
        mOpenTime = System.currentTimeMillis();
        try {
            // Errors from promoting the service to the foreground are swallowed so playback still
            // starts.
            startForeground(NOTIFICATION_ID, NotificationsHelper.getInstance().getDefaultBuilder(this).build());
        } catch (Throwable t) {
        }

        hUDView().updateLayout();

    }

    /**
     * Passes the current window size to the player as its surface size; a no-op when no player
     * exists.
     */
    private Runnable mScaleHandler = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null)
                return;

            mPlayer.setSurfaceSize(mLayoutParams.width, mLayoutParams.height);
        }
    };

    @Override
    protected void onScale() {
        // Debounces scaling: each call cancels the pending resize and reschedules it one second
        // later, so a pinch that fires many scale events resizes the player surface once.
        mHandler.removeCallbacks(mScaleHandler);
        mHandler.postDelayed(mScaleHandler, 1000);
    }

    private HUDView hUDView() {
        return (HUDView) mHUDView;
    }

    private void createPlayer() {
        // A player left in the parameters by an earlier close is adopted instead of creating a new
        // one; it is told the surface is about to change and its bitrate and play button are
        // refreshed at once, since it is already prepared.
        if (mParameters.mPlayer == null) {
            mPlayer = ApplicationBase.getInstance().createMediaPlayer();
        } else {
            mPlayer = mParameters.mPlayer;
            mPlayer.onSurfaceChangePrepare();
            updateBandwidth();
            hUDView().updatePlayButton(isPlaying());
        }

        // Listeners are set on both new and adopted players because releasePlayer clears them all
        // on close.
        mPlayer.setLooping(false);
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnTimedTextListener(this);
        // If the surface already exists, this binds the player immediately; otherwise
        // surfaceCreated does it when the surface appears.
        hUDView().attachSurface();

        // Only a new player gets a heartbeat. An adopted player keeps the one it came with, so a
        // kept player that is opened again does not collect one more on every open.
        if (mPlayer != mParameters.mPlayer) {
            final PlayerHeartbeatService heartbeatService = ApplicationBase.getInstance().createHeartbeatService(this);
            if (heartbeatService != null)
                mPlayer.addMediaPlayerEventsListener(heartbeatService);
        }
    }


    /**
     * Saves the resume position for the next open (-1 for live streams, the current position for
     * VOD), then either destroys the player or parks it in the parameters for reuse.
     */
    private void releasePlayer(boolean forceRelease) {
        if (mPlayer == null)
            return;

        try {
            mParameters.mPlaybackPosition = -1;
            if (isVod())
                mParameters.mPlaybackPosition = getCurrentPosition();
        } catch (Throwable t) {
        }

        // Player types above 1 can keep the instance alive for reuse
        if (PlayerUtils.getPlayerType() <= 1 || forceRelease) {
            LogTv.d(this, "releasePlayerInstance: mPlayer");
            mParameters.mPlayer = null;
            releasePlayerInstance(mPlayer);
        } else {
            mParameters.mPlayer = mPlayer;
            mPlayer.onSurfaceChangePrepare();
        }

        // Listeners are cleared in both branches so a parked player cannot call back into this
        // service while no session is open.
        mPlayer.setOnVideoSizeChangedListener(null);
        mPlayer.setOnPreparedListener(null);
        mPlayer.setOnCompletionListener(null);
        mPlayer.setOnBufferingUpdateListener(null);
        mPlayer.setOnErrorListener(null);
        mPlayer.setOnInfoListener(null);
        mPlayer.setOnTimedTextListener(null);

        mPlayer = null;
    }

    /**
     * Each teardown step runs in its own try so a failure in stop or reset still lets release run.
     */
    public static void releasePlayerInstance(TalneMexMediaPlayer player) {
        if (player == null)
            return;

        Log.d("HUD", "releasePlayer");
        try { if (player.isPlaying()) player.stop(); } catch (Throwable t) { }
        try { player.reset(); } catch (Throwable t) { }
        try { player.release(); } catch (Throwable t) { }
    }

    /**
     * Returns -1 both when there is no player and when the player throws, so callers such as the
     * heartbeat get a sentinel rather than an exception.
     */
    private int getCurrentPosition() {
        if (mPlayer == null)
            return -1;
        try {
            return mPlayer.getCurrentPosition();
        } catch (Throwable t) {
        }
        return -1;
    }

    /**
     * Returns -1 without a player, 0 without parameters, otherwise the duration supplied by the
     * caller, not one read from the stream.
     */
    private int getVodDuration() {
        if (mPlayer == null)
            return -1;

        return (mParameters == null) ? 0 : mParameters.mVodDuration;
    }

    /**
     * A stream counts as VOD only when the caller gave a positive duration; live streams pass 0.
     */
    private boolean isVod() {
        return mParameters != null && mParameters.mVodDuration > 0;
    }

    /**
     * An unprepared player counts as playing, so while the stream is still loading the pause
     * button shows pause and the back view may be hidden.
     */
    private boolean isPlaying() {
        if (mPlayer == null)
            return false;
        return !mPlayer.isPrepared() || mPlayer.isPlaying();
    }


    /**
     * The GUI is shown only when a return intent was supplied, because that intent is what the
     * full-screen button and double tap launch.
     */
    private boolean isVisable() {
        return (mParameters != null && !mParameters.isWithoutGUI());
    }

    /**
     * Brings a session started hidden back on-screen at its last position and clears the hide flag
     * so later opens start visible.
     */
    public void setVisable() {
        if ((mParameters != null) && (mParameters.mRunInHideState) && (mLayoutParams != null)) {
            mLayoutParams.x = mLastPosX;
            mParameters.mRunInHideState = false;
            hUDView().updateLayout();
        }
        if (mHUDView != null && isVisable()) {
            mHUDView.setVisibility(View.VISIBLE);
        }
    }

    private void onVodPause() {
        if (mPlayer == null)
            return;
        mPlayer.pauseAsync();
    }

    private void onVodPlay() {
        if (mPlayer == null)
            return;
        mPlayer.resumeAsync();
    }

    public void setListener(OnHUDListener listener) {
        mHUDListener = listener;
    }

    public void setParameters(Parameters parameters) {
        mParameters = parameters;
    }

    public String getStreamUrl() {
        return (mParameters == null) ? null : mParameters.mStreamUri;
    }

    @Override
    public void closeHud() {
        super.closeHud();
        if (mPlayer != null) {
            closeView(true, true);
        }
    }


    @Override
    public void closeView() {
        closeView(true, false);
    }

    /**
     * stopForeground is false only when the caller stops the foreground state itself after
     * launching its intent; forceRelease is passed through to releasePlayer.
     */
    private void closeView(boolean stopForeground, boolean forceRelease) {
        if (isOpened()) {
            LogTv.d("HUD", "closeView");
            mOpened = false;

            if (mPlayer != null) {
                // A playing player gets a zero surface size before release, detaching its output
                // from the window that is about to be hidden.
                if (mPlayer.isPlaying())
                    mPlayer.setSurfaceSize(0, 0);
            }

            releasePlayer(forceRelease);

            mHUDView.setVisibility(View.INVISIBLE);

            if (mHUDListener != null) {
                mHUDListener.onCloseHUD(mParameters);
            }

            if (mTelephony != null)
                mTelephony.listen(mPhoneCallListener, PhoneStateListener.LISTEN_NONE);

            // Reports whole seconds of playback; for example, 90500 ms since openView is sent as
            // 90.
            Analytics.sendTiming("Playback", (System.currentTimeMillis() - mOpenTime) / 1000, "HUD", "");
            if (stopForeground)
                stopForegroundSafe();
        }
    }

    private void stopForegroundSafe() {
        try {
            LogTv.d("HUD", "stopForeground");
            stopForeground(true);
        } catch (Throwable t) {
        }
    }

    public boolean isOpened() {
        return (mHUDView != null) && mOpened;
    }

    public SurfaceView getSurfaceView() {
        return mSurface;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
        if (mWindowMng == null)
            return;

        if (!isOpened())
            return;

        // Keeps the window width and fits its height to the video aspect ratio: with a 320 px wide
        // window and a 1920x1080 video, h is 320 * 1080 / 1920 = 180.
        if ((width > 0) && (height > 0)) {
            int h = mLayoutParams.width * height / width;

            // Returns early when the height already matches, so repeated size reports do not
            // relayout the window.
            if (mLayoutParams.height != h)
                mLayoutParams.height = h;
            else
                return;

            mWindowMng.updateViewLayout(mHUDView, mLayoutParams);
            hUDView().hideProgress();
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (mWindowMng == null)
            return;

        if (!isOpened())
            return;

        hUDView().hideProgress();
        // Playback starts as soon as the stream is prepared, then the bitrate overlays and surface
        // size are applied.
        mPlayer.resumeAsync();
        updateBandwidth();
        onScale();
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
    }

    /**
     * Reads the tracks and, for each track in playback, shows subtitles only when the audio
     * language is "eng" and passes the video bitrate on to decide the logo overlay; it needs a
     * non-null player.
     */
    public void updateBandwidth() {
        mTrackInfo = mPlayer.getTracks();
        if (mTrackInfo == null)
            return;

        for (PlayerTrackInfo info : mTrackInfo) {
            if (info.isAudioTrack() && info.isPlayback()) {
                hUDView().enableSubtitles("eng".equals(info.getLanguage()));
            }
            if (info.isVideoTrack() && info.isPlayback())
                handleNewBandwidth(info.getBitrate());
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (mWindowMng == null)
            return false;

        if (!isOpened())
            return false;

        mIgnoreBufferingUpdate = true;

        switch (what) {
            // buffering start
            case TalneMexMediaPlayer.MEDIA_INFO_BUFFERING_START:
                hUDView().showProgress();
                break;

            // buffering end
            case TalneMexMediaPlayer.MEDIA_INFO_BUFFERING_END:
                hUDView().hideProgress();
                break;

            // bandwidth switch, extra holds the new bitrate
            case TalneMexMediaPlayer.MEDIA_INFO_BANDWIDTH_PLAYBACK: {
                // The track list is loaded lazily here when a bitrate switch arrives before
                // updateBandwidth has run.
                if ((mp != null) && (mTrackInfo == null)) {
                    mTrackInfo = mPlayer.getTracks();
                }
                handleNewBandwidth(extra);
                break;
            }

            case TalneMexMediaPlayer.MEDIA_INFO_BUFFERING: {
                // A non-negative extra shows the spinner and a negative one hides it.
                if (extra >= 0)
                    hUDView().showProgress();
                else
                    hUDView().hideProgress();
                break;
            }

        }
        return true;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onTimedText(IMediaPlayer mp, String text) {
        hUDView().updateSubtitle(text);
    }

    /**
     * Finds the first track whose bitrate equals the new one: an audio-only track shows the
     * channel logo over the empty picture, any other hides it; an unmatched bitrate changes
     * nothing.
     */
    public void handleNewBandwidth(int bwNew) {
        if (mTrackInfo == null)
            return;

        for (PlayerTrackInfo info : mTrackInfo) {
            if (info.getBitrate() != bwNew)
                continue;

            if (info.isAudio()) {
                hUDView().showLogo();
            } else
                hUDView().hideLogo();
            break;
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (mWindowMng == null)
            return;

        if (!isOpened())
            return;

        if (mIgnoreBufferingUpdate)
            return;

        // The spinner stays up until the buffer reports 100 percent or more.
        if (percent >= 100)
            hUDView().hideProgress();
        else
            hUDView().showProgress();
    }

    @Override
    public Bundle getPlayerStatArgs(){
        return (mParameters != null) ? mParameters.mStreamExtra : null;
    }

    @Override
    public int getTimestamp(){
        return getCurrentPosition();
    }

    @Override
    public int getDuration(){
        return getVodDuration();
    }


    /**
     * The overlay view: a video surface under a half-transparent back view, with a logo, spinner
     * and subtitle stacked on top; buttons and the progress bar are added only while the controls
     * are shown.
     */
    protected class HUDView extends HUDBase.HUDViewBase implements SurfaceHolder.Callback {
        private static final int CONTROLS_HIDE_PERIOD = 4000;
        private static final int PROGRESS_UPDATE_PERIOD = 400;
        private HUDBase.BackView mBackView;
        private ImageButton mBtnClose;
        private ImageButton mBtnBack;
        private ImageButton mBtnPause;
        private ProgressBar mWait, mProgressBar;
        private ImageView mImageView;
        private AutoResizeTextView mSubtitle;
        /**
         * Time of the previous tap release, compared with the next one to detect a double tap.
         */
        private long mClickTime = 0;
        private boolean mControlsIsVisible = false;
        private SurfaceAdapter mSurfaceAdapter = null;
        /**
         * Tracks whether the surface exists, so attachSurface can bind a player created after the
         * surface.
         */
        private boolean mSurfaceCteated = false;

        @SuppressLint("NewApi")
        public HUDView(Context context) {
            super(context);
            mSurface = new SurfaceView(context);
            mSurfaceAdapter = new SurfaceAdapter(mSurface, this);

            // Uses the theme's borderless selectable background for the buttons; 0, no background,
            // if the theme lacks it.
            TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackgroundBorderless});
            int backgroundResource = a.getResourceId(0, 0);
            a.recycle();

            mBackView = new BackView(context, Color.BLACK);

            mBtnClose = new ImageButton(context);
            mBtnClose.setVisibility(INVISIBLE);
            mBtnClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HudPlayerService.this.closeHud();
                }
            });
            mBtnClose.setBackgroundResource(backgroundResource);
            mBtnClose.setImageResource(R.drawable.ic_action_cancel);


            mBtnBack = new ImageButton(context);
            mBtnBack.setVisibility(INVISIBLE);
            mBtnBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onDoubleClick();
                }
            });
            mBtnBack.setBackgroundResource(backgroundResource);
            mBtnBack.setImageResource(R.drawable.ic_full_screen);


            mBtnPause = new ImageButton(context);
            mBtnPause.setVisibility(INVISIBLE);
            mBtnPause.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Pause works only for VOD. Pausing keeps the controls up and cancels the
                    // auto-hide so the play button stays reachable; resuming hides them again.
                    if (!isVod())
                        return;

                    if (isPlaying()) {
                        onVodPause();
                        showControls(true);
                        mHandler.removeCallbacks(mHideCotrols);
                        mBtnPause.setImageResource(R.drawable.ic_action_play);
                    } else {
                        onVodPlay();
                        showControls(false);
                        mBtnPause.setImageResource(R.drawable.ic_action_pause);
                    }
                }
            });
            mBtnPause.setScaleType(ImageView.ScaleType.CENTER);
            mBtnPause.setBackgroundResource(backgroundResource);
            mBtnPause.setImageResource(R.drawable.ic_action_pause);


            mWait = new ProgressBar(context);
            mWait.setIndeterminate(true);

            mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);

            mImageView = new ImageView(context);
            mImageView.setVisibility(INVISIBLE);

            setAlpha(mBackView, (float) 0.5);
            setAlpha(mImageView, (float) 0.8);

            mSubtitle = new AutoResizeTextView(context);
            mSubtitle.setGravity(Gravity.CENTER);
            mSubtitle.setTextSize(100);

            // Children are added bottom to top, so the subtitle draws over the spinner, logo and
            // back view.
            addView(mSurface);
            addView(mBackView);
            addView(mImageView);
            addView(mWait);
            addView(mSubtitle);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);

            // Button sizes scale with mDensity: at mDensity 200 the corner buttons are 96 px and
            // the pause button is 160 px.
            int size = 48 * mDensity / 100;
            mBtnClose.layout(getWidth() - size, 0, getWidth(), size);
            mBtnBack.layout(0, 0, size, size);

            // Too narrow for the large pause button: use the small button size below the top row
            int pauseSize = 80 * mDensity / 100;
            // When the margin beside a centered large pause button would be narrower than a corner
            // button, the small size is placed centered below the top row instead; for example a
            // 300 px wide view with 160 px pause and 96 px corners gives a 70 px margin, so the
            // small layout is used.
            if ((getWidth() - pauseSize) / 2 < size) {
                mBtnPause.layout((getWidth() - size) / 2, size, (getWidth() - size) / 2 + size, size + size);
            } else {
                mBtnPause.layout((getWidth() - pauseSize) / 2, (getHeight() - pauseSize) / 2, (getWidth() - pauseSize) / 2 + pauseSize, (getHeight() - pauseSize) / 2 + pauseSize);
            }

            mBackView.layout(0, 0, getWidth(), getHeight());
            mSurface.layout(0, 0, getWidth(), getHeight());


            size = 64 * mDensity / 100;
            int w = size;
            int h = size;
            int x = (getWidth() - w) / 2;
            int y = (getHeight() - h) / 2;

            // A view shorter than the spinner gets a square spinner as tall as the view, centered
            // horizontally.
            if (y < 0) {
                w = getHeight();
                h = getHeight();
                x = (getWidth() - w) / 2;
                y = (getHeight() - h) / 2;
            }

            mWait.layout(x, y, w + x, h + y);


            size = 6 * mDensity / 100;
            int schSize = 3 * mDensity / 100;

            mProgressBar.layout(schSize,
                    getHeight() - size - schSize,
                    getWidth() - schSize,
                    getHeight() - schSize);

            // The subtitle band sits just above the progress bar, and its height is the view
            // height times mDensity / 1500; a 300 px tall view at mDensity 200 gives a 40 px band.
            mSubtitle.layout(schSize,
                    getHeight() - (getHeight() * mDensity / 1500) - schSize * 2 - size,
                    getWidth() - schSize * 2,
                    getHeight() - schSize * 2 - size);


            size = 5 * mDensity / 100;

            mImageView.layout(size,
                    size,
                    getWidth() - size,
                    getHeight() - size);
        }

        @SuppressLint({ "InlinedApi", "ClickableViewAccessibility" })
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);

            // Gestures with more than two pointers are left to the base view.
            if (event.getPointerCount() > 2)
                return super.onTouchEvent(event);

            int action = event.getAction() & MotionEvent.ACTION_MASK;
            int count = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                count = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;

            if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_POINTER_UP)) {
                long clickTime = System.currentTimeMillis();
                Log.w("HUD", "onTouchEvent ACTION_UP x:" + (int) event.getX() + " y: " + (int) event.getY() + " pointerIndex:" + count + " count:" + event.getPointerCount() + " time " + (clickTime - mClickTime));

                // Only a release that follows a plain press, as recorded in mAction, counts as a
                // tap; each tap toggles the controls and restarts the four-second auto-hide.
                if (mAction == MotionEvent.ACTION_DOWN) {
                    showControls(!mControlsIsVisible);
                    mHandler.removeCallbacks(mHideCotrols);
                    mHandler.postDelayed(mHideCotrols, CONTROLS_HIDE_PERIOD);

                    // Two taps less than 500 ms apart also trigger onDoubleClick.
                    if ((clickTime - mClickTime) < 500)
                    {
                        onDoubleClick();
                    }

                    mClickTime = clickTime;
                }
            }

            return true;
        }

        /**
         * Closes the view while keeping the foreground state so the return intent can be started
         * from a still-foreground service, then drops the foreground state; the player is parked
         * for reuse when its type allows.
         */
        private void onDoubleClick() {
                closeView(false, false);
                if (mParameters != null && mParameters.mReturnIntent != null) {
                    try {
                        // A new-task flag is needed because the activity is started from the
                        // application context, not from an activity.
                        mParameters.mReturnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ApplicationBase.getInstance().startActivity(mParameters.mReturnIntent);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                stopForegroundSafe();
        }

        private Runnable mHideCotrols = new Runnable() {

            @Override
            public void run() {
                showControls(false);
            }
        };

        private void showControls(boolean show) {
            // Each branch runs only on a real change of state, so repeated hide or show calls do
            // not add or remove views twice.
            if (!show && mControlsIsVisible) {
                mControlsIsVisible = false;
                mBtnClose.setVisibility(View.INVISIBLE);
                mBtnBack.setVisibility(View.INVISIBLE);
                if (mayHideBackview()) {
                    mBackView.setInvisible(true);
                    mBackView.setVisibility(View.INVISIBLE);
                }

                // The progress bar and pause button were only added for VOD, so they are removed
                // only when the pause button is showing, which also stops the progress updater.
                if (mBtnPause.getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(INVISIBLE);
                    removeView(mProgressBar);
                    mHandler.removeCallbacks(mProgressUpdater);
                    mBtnPause.setVisibility(INVISIBLE);
                    removeView(mBtnPause);
                }

                removeView(mBtnClose);
                removeView(mBtnBack);
            } else if (show && !mControlsIsVisible) {
                mControlsIsVisible = true;
                mBtnClose.setVisibility(View.VISIBLE);
                mBtnBack.setVisibility(View.VISIBLE);

                // The seek bar and pause button are added only for VOD with a known duration and
                // only while the spinner is hidden.
                if ((mWait.getVisibility() == INVISIBLE) && isVod() && (getVodDuration() > 0)) {
                    mBackView.setInvisible(false);
                    mBackView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    addView(mProgressBar);
                    mProgressBar.setMax(getVodDuration());
                    mProgressBar.setProgress(getCurrentPosition());
                    mHandler.postDelayed(mProgressUpdater, PROGRESS_UPDATE_PERIOD);
                    mBtnPause.setVisibility(View.VISIBLE);
                    addView(mBtnPause);
                }

                addView(mBtnClose);
                addView(mBtnBack);
            }
            requestLayout();
            invalidate();
        }

        /**
         * Repeats every 400 ms until cancelled when the controls hide or the view detaches, and
         * stops itself once the stream is not VOD.
         */
        private Runnable mProgressUpdater = new Runnable() {
            @Override
            public void run() {
                if (!isVod() || (mProgressBar == null))
                    return;

                mProgressBar.setProgress(getCurrentPosition());
                mHandler.postDelayed(mProgressUpdater, PROGRESS_UPDATE_PERIOD);
            }
        };

        public void showProgress() {
            mBackView.setInvisible(false);
            mWait.setVisibility(View.VISIBLE);
            requestLayout();
            invalidate();
        }

        public void hideProgress() {
            mWait.setVisibility(View.INVISIBLE);
            if (mayHideBackview()) {
                mBackView.setInvisible(true);
                mBackView.setVisibility(View.INVISIBLE);
            }
            requestLayout();
            invalidate();
        }

        /**
         * The dark back view may only hide when playback is running and neither the logo nor the
         * spinner needs it behind them.
         */
        public boolean mayHideBackview() {
            return isPlaying() && (mImageView.getVisibility() != VISIBLE) && (mWait.getVisibility() != VISIBLE);
        }



        public void updatePlayButton(boolean playing){
            if (!isVod())
                return;

            if (playing){
                mBtnPause.setImageResource(R.drawable.ic_action_pause);
            }else{
                // A paused VOD shows the controls and cancels their auto-hide so the play button
                // stays visible.
                showControls(true);
                mHandler.removeCallbacks(mHideCotrols);
                mBtnPause.setImageResource(R.drawable.ic_action_play);
            }
        }

        public void showLogo() {
            try {
                if ((mParameters != null) && !TextUtils.isEmpty(mParameters.mLogoUri)) {

                    // The logo loads asynchronously; the overlay becomes visible at once and shows
                    // the bitmap only when it arrives, while a failed load leaves it empty.
                    BaseImageView.getPicasso(getContext())
                            .load(mParameters.mLogoUri)
                            .into(new Target() {

                                @Override
                                public void onPrepareLoad(Drawable placeholder) {
                                }

                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    mImageView.setImageBitmap(bitmap);
                                    mImageView.requestLayout();
                                    requestLayout();
                                }

                                @Override
                                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                }
                            });
                }

                mBackView.setInvisible(false);

                mImageView.setVisibility(View.VISIBLE);

                mBackView.requestLayout();
                mImageView.requestLayout();

                addView(mImageView);
                requestLayout();
                invalidate();
            } catch (Throwable t) {
                AppBugsnag.bugsnagNotify(t, null);
            }
        }

        public void hideLogo() {
            try {
                mImageView.setImageBitmap(null);
                mImageView.setVisibility(View.INVISIBLE);
                if (mayHideBackview()) {
                    mBackView.setInvisible(true);
                    mBackView.setVisibility(View.INVISIBLE);
                }
                mBackView.requestLayout();
                mImageView.requestLayout();
                removeView(mImageView);
                requestLayout();
                invalidate();
            } catch (Throwable t) {
                AppBugsnag.bugsnagNotify(t, null);
            }
        }

        @Override
        public void removeView(View v) {
            try {
                super.removeView(v);
            } catch (Throwable t) {
            }
        }

        @Override
        public void addView(View v) {
            try {
                super.addView(v);
            } catch (Throwable t) {
            }
        }

        protected void enableSubtitles(boolean visable) {
            mSubtitle.setVisibility(visable ? View.VISIBLE : View.INVISIBLE);
        }

        protected void updateSubtitle(String text) {
            mSubtitle.setText(text == null ? "" : text, TextView.BufferType.NORMAL);
        }

        @Override
        protected void onDetachedFromWindow() {
            // Clears every pending runnable on the shared handler, including the service's scale
            // runnable, so none runs against a detached view.
            mHandler.removeCallbacksAndMessages(null);
            super.onDetachedFromWindow();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The flag is recorded even without a player so attachSurface can bind one created
            // later.
            mSurfaceCteated = true;
            if (mPlayer == null)
                return;

            try {
                mSurfaceAdapter.setToPlayer(mPlayer);
                // A new player gets the stream, resume position, preferred audio language and
                // bandwidth limits and is prepared; an adopted player is already prepared and only
                // moves to the new surface.
                if (mPlayer != mParameters.mPlayer) {
                    mPlayer.setDataSourceAndSelect(mParameters.mStreamUri, mParameters.mPlaybackPosition, PreferenceUtil.getAudioTrackDefaultLanguage(), mParameters.mSourceId);
                    mPlayer.prepareAsync();
                    mPlayer.selectBandwidth(PreferenceUtil.getBandwidthValue(), PreferenceUtil.getBandwidthLimit());
                } else {
                    mPlayer.onSurfaceChanged();
                    updateBandwidth();
                    onScale();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mSurfaceCteated = false;
        }

        /**
         * Replays surfaceCreated when the surface already exists, since the system will not report
         * it again for a player created afterwards.
         */
        public void attachSurface() {
            if (mSurfaceCteated) {
                surfaceCreated(mSurface.getHolder());
            }

        }
    }


    public interface OnHUDListener {
        void onCloseHUD(Parameters parameters);
    }

    public static class Parameters {
        public Intent mReturnIntent = null;
        public TalneMexMediaPlayer mPlayer = null;
        public String mStreamUri = null;
        public int mPlaybackPosition = 0;
        public int mVodDuration = 0;
        public String mSourceId = null;
        public String mLogoUri = null;
        public Bundle mStreamExtra = null;
        public boolean mRunInHideState = false;

        /**
         * playbackPosition is where playback resumes; releasePlayer overwrites it with the last
         * VOD position, or -1 for live streams.
         */
        public Parameters(Intent returnIntent, TalneMexMediaPlayer player, String streamUri, String sourceId,  int vodDuration, int playbackPosition, String logoUri, Bundle extra, boolean runInHideState) {
            mReturnIntent = returnIntent;
            mPlayer = player;
            mStreamUri = streamUri;
            mVodDuration = vodDuration;
            mPlaybackPosition = playbackPosition;
            mSourceId = sourceId;
            mLogoUri = logoUri;

            mStreamExtra = extra;
            mRunInHideState = runInHideState;
        }

        /**
         * Without a return intent the session is treated as headless: the window stays invisible
         * and UI errors during openView are swallowed.
         */
        public boolean isWithoutGUI() {
            return mReturnIntent == null;
        }
    }

    public BroadcastReceiver mScreenOffHandler = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int bandwidth  = PreferenceUtil.getBandwidthValue();
            if ((bandwidth > 0) && (mTrackInfo != null)) {
                for (PlayerTrackInfo info : mTrackInfo) {
                    // A positive preference that matches no track leaves the overlay open.
                    if (info.getBitrate() != bandwidth)
                        continue;
                    if (!info.isAudio())
                        closeHud();
                    return;
                }
            } else
                closeHud();
        }
    };

    private final PhoneStateListener mPhoneCallListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // A ringing call closes the overlay and fully releases the player; this listener is
            // only attached while a view is open.
            if (state == TelephonyManager.CALL_STATE_RINGING)
                closeHud();
            super.onCallStateChanged(state, incomingNumber);
        }
    };

}
