/*
 * Drives a local media player bound to a rendering surface. The surface callback stores or clears
 * the surface. play posts playInternal to the UI thread, which creates the player through the
 * subclass factory when none exists, sets this object as its listener and prepares it. Playback
 * starts only once the player exists, has reported prepared and a surface is present. Release,
 * errors, completion, surface loss and pause all tear the player down, which resets the prepared
 * flag, sets the state to idle and recreates the surface.
 */
package com.talnemex.viewmodel.player;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.talnemex.smartphone.R;
import com.talnemex.tv.player.IMediaPlayer;
import com.talnemex.tv.player.PlayerBandwidthCollector;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.tv.player.TalneMexMediaPlayer;
import com.talnemex.tv.player.SurfaceAdapterAbstract;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.viewmodel.ViewModelContextDeprecated;
import com.talnemex.widgets.PlayerHolder;

import java.io.IOException;

public abstract class BaseLocalPlayer extends PlayerBase implements IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnSeekCompleteListener {
    private final ScaleController mScaleController;
    private final PlayerHolder.PlayerCallback mSurfaceCallback;
    /**
     * Set only in onPlayerCreated and cleared on release or in unbindPlayer; while it is non-null,
     * init will not create another player.
     */
    private TalneMexMediaPlayer mPlayer;
    private SurfaceAdapterAbstract mSurface;
    /**
     * True from onPrepared until release; start does nothing without it.
     */
    private boolean mIsPlayerPrepared;
    private boolean mResumed;

    public BaseLocalPlayer(ViewModelContextDeprecated context, PlayerController controller, ScaleController scaleController) {
        super(context, controller);
        mSurfaceCallback = new SurfaceCallback();
        this.mScaleController = scaleController;
    }

    protected TalneMexMediaPlayer getPlayer() {
        return mPlayer;
    }

    public PlayerHolder.PlayerCallback getSurfaceCallback() {
        return mSurfaceCallback;
    }

    public ScaleController getScaleController() {
        return mScaleController;
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public boolean isRemote() {
        return false;
    }

    public void setVolume(float volume) {
        if (mPlayer != null) {
            mPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public int getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    /**
     * Seeks asynchronously and returns true even when there is no player.
     */
    @Override
    public boolean seekTo(int msec) {
        if (mPlayer != null) {
            mPlayer.seekToAsync(msec);
        }
        return true;
    }

    /**
     * Any error releases the player and is reported as handled by returning true.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        LogTv.d(this, "onError", what, extra);
        release();
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        release();
    }

    /**
     * Ignores prepare callbacks that arrive after the player reference has been cleared.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (mPlayer != null) {
            mIsPlayerPrepared = true;
            onPlayerPreparedInternal();
        }
    }

    /**
     * Attaches a bandwidth collector only when PlayerUtils reports player info and a native
     * player, then starts playback.
     */
    protected void onPlayerPreparedInternal() {
        if (PlayerUtils.hasPlayerInfo() && PlayerUtils.isNative(mPlayer)) {
            FragmentActivity activity = getContext().getActivity();
            if (activity != null) {
                new PlayerBandwidthCollector(activity.getSupportFragmentManager(), R.id.playerContainer, mPlayer);
            }
        }
        start();
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {

    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {

    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return false;
    }


    /**
     * Does nothing unless a surface is set and no player exists. Any failure while creating or
     * preparing is logged and not rethrown.
     */
    protected final void init() {
        if (!isReadyToCreatePlayer()) {
            return;
        }

        try {
            LogTv.d(this, "init");
            final TalneMexMediaPlayer player = createPlayerInstance();
            if (player != null) {
                onPlayerCreated(player);
                preparePlayer();
            }
        } catch (Throwable ex) {
            LogTv.e(this, ex);
        }
    }

    /**
     * A player that is already prepared is reattached to the surface and handled as if it had just
     * been prepared. If that fails, the player is released and init runs again, which creates a
     * fresh player because mPlayer is now null. Otherwise preparation starts asynchronously, and
     * the saved bandwidth value and limit are applied.
     */
    protected void preparePlayer() throws IOException {
        if (mPlayer.isPrepared()) {
            try {
                mPlayer.onSurfaceChanged();
                onPrepared(mPlayer);
            } catch (Throwable e) {
                LogTv.e(this, e);
                releaseInternal();
                init();
            }
        } else {
            mPlayer.prepareAsync();
            mPlayer.selectBandwidth(PreferenceUtil.getBandwidthValue(), PreferenceUtil.getBandwidthLimit());
        }
    }

    protected abstract TalneMexMediaPlayer createPlayerInstance();

    /**
     * mSurface is non-null here because init checked it. mPlayer is assigned last, after all
     * listeners and the surface are set.
     */
    protected void onPlayerCreated(TalneMexMediaPlayer player) {
        player.setOnPreparedListener(this);
        player.setOnInfoListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnSeekCompleteListener(this);

        mSurface.setToPlayer(player);

        player.setOnVideoSizeChangedListener(this);
        mPlayer = player;
    }

    protected boolean isReadyToCreatePlayer() {
        return mSurface != null && (mPlayer == null);
    }

    @Override
    public void play() {
        Activity activity = getContext().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playInternal();
                }
            });
        }
    }

    /**
     * Any state that is neither idle nor playing first releases the current player. Then, if a
     * surface is present, it creates a player or starts the existing one; without a surface only
     * the state changes.
     */
    protected void playInternal() {
        LogTv.d(this, "playInternal");

        if (!getState().isIdle() && !getState().isPlaying()) {
            releaseInternal();
        }

        mPlayerState.setPreparing();

        if (mPlayerState.isPreparing() && mSurface != null) {
            if (mPlayer == null) {
                init();
            } else {
                start();
            }
        }
    }

    /**
     * Skips without notice when the player is missing, not yet prepared, or has no surface;
     * onPrepared calls this again once preparation finishes.
     */
    protected void start() {
        LogTv.d(this, "Start player");
        if (mPlayer != null && mIsPlayerPrepared && mSurface != null) {
            startInternal();
        }
    }

    protected void startInternal() {
        mPlayerState.setPlaying();
        mPlayer.resumeAsync();
        onPlayerStarted();
    }

    protected void onPlayerStarted() {

    }

    /**
     * Only a playing player is paused; resume likewise acts only from the paused state.
     */
    @Override
    public void pause() {
        if (mPlayer != null && mPlayerState.isPlaying()) {
            mPlayerState.setPaused();
            mPlayer.pause();
        }
    }

    @Override
    public void resume() {
        if (mPlayer != null && mPlayerState.isPaused()) {
            mPlayerState.setPlaying();
            mPlayer.resumeAsync();
        }
    }

    /**
     * Posts releaseInternal to the UI thread; if there is no activity, nothing is released.
     */
    @Override
    public void release() {
        Activity activity = getContext().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    releaseInternal();
                }
            });
        }
    }

    @Override
    public void releaseByUser() {
        release();
    }

    @Override
    public void onResume() {
        mResumed = true;
        super.onResume();
    }

    /**
     * Pausing the page releases the player at once, unlike release, which posts the work to the UI
     * thread.
     */
    @Override
    public void onPause() {
        mResumed = false;
        super.onPause();
        releaseInternal();
    }

    public boolean isResumed() {
        return mResumed;
    }

    /**
     * Stop, reset and release each run in their own try block, so a failure in one still lets the
     * next one run; stop is skipped when the player is not playing. Afterwards the listeners are
     * cleared, mPlayer is set to null, the prepared flag and state are reset, and the surface is
     * recreated. A call with no player does nothing.
     */
    protected void releaseInternal() {
        LogTv.d(this, "releaseInternal");
        if (mPlayer != null) {
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                    LogTv.d(this, "release(): player.stop() ");
                }
            } catch (Throwable ex) {
                LogTv.e(this, ex);
            }
            try {
                mPlayer.reset();
                LogTv.d(this, "release(): player.reset() ");
            } catch (Throwable ex) {
                LogTv.e(this, ex);
            }
            try {
                mPlayer.release();
                LogTv.d(this, "release(): player.release() ");
            } catch (Throwable ex) {
                LogTv.e(this, ex);
            }
            unbindPlayerListeners();
            mPlayer = null;
            onReleaseCompleted();

            if (mSurface != null)
                mSurface.recreateSurface(getContext().getActivity());
        }
    }

    protected void onReleaseCompleted() {
        mIsPlayerPrepared = false;
        mPlayerState.setIdle();
    }

    protected void unbindPlayerListeners() {
        mPlayer.setOnVideoSizeChangedListener(null);
        mPlayer.setOnPreparedListener(null);
        mPlayer.setOnCompletionListener(null);
        mPlayer.setOnSeekCompleteListener(null);
        mPlayer.setOnErrorListener(null);
        mPlayer.setOnInfoListener(null);
        mPlayer.setOnBufferingUpdateListener(null);
        mPlayer.setOnQOSListener(null);
    }

    /**
     * Hands the player to the caller with listeners removed; for player types above 1 that are
     * playing or paused it is kept alive, otherwise release is posted asynchronously and null is
     * returned.
     */
    protected TalneMexMediaPlayer unbindPlayer() {
        if (!(PlayerUtils.getPlayerType() > 1
                && (mPlayerState.isPlaying() || mPlayerState.isPaused()))) {
            release();
            return null;
        }

        TalneMexMediaPlayer player = mPlayer;
        if (mPlayer != null)
            unbindPlayerListeners();

        // mPlayer is cleared without releasing the player, so a later releaseInternal leaves the
        // handed-over player untouched and the caller now owns it.
        mPlayer = null;
        return player;
    }

    protected void onSurfaceCreated() {

    }

    protected void onPlayerSizeChanged(int width, int height) {
    }

    /**
     * Creation stores the surface for init and start to use. Destruction clears it and posts a
     * release.
     */
    protected final class SurfaceCallback implements PlayerHolder.PlayerCallback {
        @Override
        public void onCreated(SurfaceAdapterAbstract surface) {
            LogTv.d(this, "onCreated");
            mSurface = surface;
            onSurfaceCreated();
        }

        @Override
        public void onSizeChanged(SurfaceAdapterAbstract surface, int width, int height) {
            LogTv.d(this, "onSizeChanged");
            onPlayerSizeChanged(width, height);
        }

        @Override
        public void onDestroyed(SurfaceAdapterAbstract surface) {
            LogTv.d(this, "onDestroyed");
            mSurface = null;
            release();
        }
    }
}
