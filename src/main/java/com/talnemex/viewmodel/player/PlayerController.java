/*
 * Coordinates playback for one player screen. It builds the content wrapper, the local, Chromecast
 * and set-top-box players, and the advertisement, timeline, control and settings models, then
 * wires their change callbacks. play() posts playInternal to the UI thread. playInternal waits for
 * content and resumes a paused match; otherwise it releases the active player and either asks the
 * content wrapper for a stream or, once a stream exists, shows an ad or starts the active player.
 * Because a loaded stream calls play() again, a play request without a stream runs playInternal a
 * second time. updateState folds ad, stream-loading and active-player state into one
 * PlayerControllerState that controls and analytics observe.
 */
package com.talnemex.viewmodel.player;

import android.app.Activity;
import android.databinding.Bindable;
import android.databinding.Observable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.talnemex.analytics.AnalyticsManager;
import com.talnemex.smartphone.BR;
import com.talnemex.smartphone.R;
import com.talnemex.utils.LogTv;
import com.talnemex.v3.entities.utils.WatchCompletedEvent;
import com.talnemex.v3.navigation.Router;
import com.talnemex.viewmodel.ContextDependentViewModel;
import com.talnemex.viewmodel.ViewModelContextDeprecated;
import com.talnemex.widgets.PlayerToolbarHolder;

public final class PlayerController extends ContextDependentViewModel implements ContextDependentViewModel.LifecycleDependent {
    private final PlayerContentWrapper mContentController;
    private final LocalPlayer mLocalPlayer;
    /**
     * Starts as the local player and is replaced only through setActivePlayer.
     */
    private PlayerBase mActivePlayer;
    private final PlayerControls mControls;
    private final AdvertisementController mAdvertisementController;
    private final OrientationController mOrientationController;
    private final VideoTimeline mVideoTimeline;
    private final LiveTimeline mLiveTimeline;
    private final Volume mVolumeModel;
    private final Brightness mBrightnessModel;
    private final ScreenLocker mScreenLocker;
    private final ViewCallbackListeners mViewCallbackListeners;
    private final ChromecastPlayer mChromecastPlayer;
    private final StbPlayer mStbPlayer;
    private final PlayerToolbarHolder mToolbarHolder;
    private final PlaybackSettingsViewModel mPlaybackSettings;
    /**
     * Set when play is requested before content exists; cleared once playInternal runs with
     * content or the content changes.
     */
    private boolean mPlayWhenReady;
    /**
     * True while an ad was requested for the loaded stream; onAdComplete then uses it to start the
     * content.
     */
    private boolean mPlayWhenAdComplete;
    /**
     * Records that playback reached Playing since the last idle state, so WatchCompletedEvent is
     * sent once per move from playing to idle.
     */
    private boolean mPlaybackStarted;

    /**
     * Kept as a field so that each play() posts the same instance to the UI thread.
     */
    private final Runnable mPlayRunnable = new Runnable() {
        @Override
        public void run() {
            playInternal();
        }
    };

    private final PlayerControllerState mPlayerControllerState = new PlayerControllerState();

    /**
     * Focus on a small control brings the playback controls back, unless the related list is open.
     */
    private View.OnFocusChangeListener mSmallControlFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && !mControls.isRelatedContentVisible()) {
                mControls.showPlayback();
            }
        }
    };

    /**
     * This one flag gates both Chromecast and set-top-box selection in findActiveRemotePlayer.
     */
    private boolean mChromecastEnabled = true;

    private final PlayerOverlay mOverlay = new PlayerOverlay();

    @UiThread
    public PlayerController(@NonNull final ViewModelContextDeprecated context, @NonNull final Router router, boolean isNetworkAvailable) {
        super(context);
        // The wrapper is created first because LiveTimeline receives it below. PlayerControls
        // registers on getState() in its constructor, which works because mPlayerControllerState
        // is a field initializer and already exists here.
        mContentController = new PlayerContentWrapper(context, this);
        mLocalPlayer = new LocalPlayer(context, this);
        mActivePlayer = mLocalPlayer;
        mControls = new PlayerControls(this);
        mAdvertisementController = new AdvertisementController(context, this, router, isNetworkAvailable);
        mOrientationController = new OrientationController(context, this);
        mVideoTimeline = new VideoTimeline(context, this);
        mLiveTimeline = new LiveTimeline(context, this, mContentController);
        mVolumeModel = new Volume(context, this);
        mBrightnessModel = new Brightness(context, this);
        mScreenLocker = new ScreenLocker(context, this);
        mViewCallbackListeners = new ViewCallbackListeners(context, this);
        mChromecastPlayer = new ChromecastPlayer(context, this);
        mStbPlayer = new StbPlayer(context, this);
        // The toolbar view comes from the activity layout, and the holder must exist before
        // PlaybackSettingsViewModel, which receives it.
        mToolbarHolder = new PlayerToolbarHolder((Toolbar) context.getActivity().findViewById(R.id.playerToolbar), this);
        mPlaybackSettings = new PlaybackSettingsViewModel(context, mToolbarHolder, this);

        // The next-episode prompt tracks isFinishing only while a next episode is available;
        // otherwise it is left as it is.
        mVideoTimeline.isFinishing.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (mContentController.nextEpisodeAvailable.get()) {
                    mControls.setNextEpisodePromptVisible(mVideoTimeline.isFinishing.get());
                }
            }
        });

        // Any controls change while playback controls are visible refreshes both timelines, so
        // their displayed positions are current.
        mControls.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (mControls.isPlaybackControlsVisible()) {
                    mVideoTimeline.update();
                    mLiveTimeline.update();
                }
            }
        });

        // Any content change re-announces the timeline because getTimeline picks the live or video
        // timeline from the content's isLive.
        mContentController.addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable sender, int propertyId) {
                        notifyPropertyChanged(BR.timeline);
                    }
                });
        /* Listen for player state changes */
        final Observable.OnPropertyChangedCallback updateStateCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                updateState();
            }
        };
        mLocalPlayer.getState().addOnPropertyChangedCallback(updateStateCallback);
        mAdvertisementController.addOnPropertyChangedCallback(updateStateCallback);
        mChromecastPlayer.getState().addOnPropertyChangedCallback(updateStateCallback);
        mStbPlayer.getState().addOnPropertyChangedCallback(updateStateCallback);

        // Picks the initial active player from whichever remote device is already connected, or
        // the local player otherwise.
        updateActivePlayer();
    }

    public LocalPlayer getLocalPlayer() {
        return mLocalPlayer;
    }

    @Bindable
    public PlayerBase getActivePlayer() {
        return mActivePlayer;
    }

    @Nullable
    public PlaybackSettingsViewModel getPlaybackSettings() {
        return mPlaybackSettings;
    }

    public AdvertisementController getAdvertisementController() {
        return mAdvertisementController;
    }

    public ViewCallbackListeners getListeners() {
        return mViewCallbackListeners;
    }

    public VideoTimeline getVideoTimeline() {
        return mVideoTimeline;
    }

    public LiveTimeline getLiveTimeline() {
        return mLiveTimeline;
    }

    public PlayerOverlay getOverlay() { return mOverlay;}

    public Brightness getBrightnessModel() {
        return mBrightnessModel;
    }

    public Volume getVolumeModel() {
        return mVolumeModel;
    }

    public ScreenLocker getScreenLocker() {
        return mScreenLocker;
    }

    public PlayerControls getControls() {
        return mControls;
    }

    public PlayerContentWrapper getContent() {
        return mContentController;
    }

    public OrientationController getOrientationController() {
        return mOrientationController;
    }

    @NonNull
    public PlayerToolbarHolder getToolbarHolder() {
        return mToolbarHolder;
    }

    public IPlayerState getState() {
        return mPlayerControllerState;
    }

    @Bindable
    public Timeline getTimeline() {
        // Live content uses the live timeline; anything else, including no content, uses the video
        // timeline.
        return getContent().isLive() ? mLiveTimeline : mVideoTimeline;
    }

    public ChromecastPlayer getChromecastPlayer() {
        return mChromecastPlayer;
    }

    /**
     * A paused active player is resumed. If instead playback of the content was waiting on an ad,
     * the timeline is seeded with the stream offset and play() runs. In any other case nothing
     * happens.
     */
    public void onAdComplete() {
        final PlayerBase activePlayer = getActivePlayer();
        // Resume paused playback, or start the content that was waiting for the ad
        if (activePlayer.getState().isPaused()) {
            activePlayer.resume();
        } else if (mPlayWhenAdComplete) {
            getVideoTimeline().setLastPlayedPosition(getContent().getStreamOffset());
            play();
        }
    }

    /**
     * Posts playInternal to the UI thread; with no activity, the request is dropped.
     */
    public void play() {
        LogTv.d(this, "play");
        Activity activity = getContext().getActivity();
        if(activity != null) {
            activity.runOnUiThread(mPlayRunnable);
        }
    }

    public void pause() {
        getActivePlayer().pause();
    }

    public void resume() {
        getActivePlayer().resume();
    }

    public void stop() {
        // The ad controller hears about the source change before the active player is released by
        // the user.
        getAdvertisementController().onSourceChanged();
        getActivePlayer().releaseByUser();
    }

    public View.OnFocusChangeListener getSmallControlFocusListener() {
        return mSmallControlFocusListener;
    }

    public void onSeekComplete() {
        // Both timelines are notified, whichever one is currently bound.
        mVideoTimeline.onSeekComplete();
        mLiveTimeline.onSeekComplete();
    }

    @UiThread
    private void playInternal() {
        // Check playable content
        if (!getContent().isNotNull()) {
            // Play when content will be ready
            mPlayWhenReady = true;
            return;
        } else {
            mPlayWhenReady = false;
        }

        updateActivePlayer();
        // Check "pause" state and resume the player.
        final PlayerBase activePlayer = getActivePlayer();
        // Resume is chosen only when the active player already holds this content id and is
        // paused; TextUtils.equals treats two nulls as equal.
        if (TextUtils.equals(activePlayer.getContentId(), mContentController.getId())
                && getActivePlayer().getState().isPaused()) {
            LogTv.d(this, "try resume player");
            getActivePlayer().resume();
            return;
        }
        // Release the player if it is not idle
        if (!mActivePlayer.getState().isIdle()) {
            mActivePlayer.release();
        }
        // Do not have stream yet.
        // Need to load it from server.
        // play() will be called again after stream loading is complete.
        if (!mContentController.hasStream()) {
            // The remote flag is passed as requiresActiveSession; after the stream arrives,
            // onStreamLoaded calls play() and this method runs again down the other branch.
            mContentController.loadStream(mActivePlayer.isRemote());
        } else {
            // Check content advertisement. Show it here if exist.
            // Enter/leave Advertisement mode.
            mPlayWhenAdComplete = true;
            // showAd's result decides the flow: true means an ad was requested and the content
            // waits for onAdComplete; false means the content starts now.
            mPlayWhenAdComplete = showAd();
            if (!mPlayWhenAdComplete) {
                // No advertisement shown, play the content right away
                updateActivePlayer();
                getActivePlayer().play();
            }
        }
    }

    /**
     * Called only after hasStream() has been checked, so getStream() is non-null here.
     */
    private boolean showAd() {
        return mAdvertisementController.requestAdvertisement(
                mContentController.getId(),
                mContentController.getStream().getAds());
    }

    public void updateActivePlayer() {
        PlayerBase active = findActiveRemotePlayer();
        if (active == null) {
            setActivePlayer(mLocalPlayer);
        } else {
            setActivePlayer(active);
        }
    }

    public void setChromecastEnabled(boolean enabled) {
        mChromecastEnabled = enabled;
    }

    /**
     * Chromecast wins over the set-top box when both are connected, and both require
     * mChromecastEnabled.
     */
    @Nullable
    private PlayerBase findActiveRemotePlayer() {
        if (mChromecastPlayer.isConnected() && mChromecastEnabled) {
            return mChromecastPlayer;
        } else if (mStbPlayer.isConnected() && mChromecastEnabled) {
            return mStbPlayer;
        } else {
            return null;
        }
    }

    /**
     * When switching away from a player that is not idle, that player is released, the stream is
     * dropped and play() restarts on the new player. An idle previous player only causes the state
     * and binding refresh.
     */
    private void setActivePlayer(final PlayerBase player) {
        if (mActivePlayer != player) {
            // Keep reference to the previous player to release it
            final PlayerBase previous = mActivePlayer;
            mActivePlayer = player;
            if (!previous.getState().isIdle()) {
                previous.release();
                // The stream is cleared because loadStream asks for it with the player's isRemote
                // flag, so the new player needs a fresh request.
                mContentController.cleanStream();
                this.play();
            }
            updateState();
            notifyPropertyChanged(BR.activePlayer);
        }
    }

    /**
     * Precedence runs: ad showing, ad loading, stream loading, then idle, paused, playing and
     * preparing on the active player. If none matches, the previous state is kept.
     */
    private void updateState() {
        if (mAdvertisementController.isShowing()) {
            mPlayerControllerState.setAdvertisement();
        } else if (mAdvertisementController.isLoading()) {
            mPlayerControllerState.setPreparing();
        } else if (mContentController.isStreamLoading()) {
            mPlayerControllerState.setPreparing();
        } else if (getActivePlayer().getState().isIdle()) {
            mPlayerControllerState.setIdle();
        } else if (getActivePlayer().getState().isPaused()) {
            mPlayerControllerState.setPaused();
        } else if (getActivePlayer().getState().isPlaying()) {
            mPlayerControllerState.setPlaying();
        } else if (getActivePlayer().getState().isPreparing()) {
            mPlayerControllerState.setPreparing();
        }
        // Checked outside the chain, so buffering overrides any earlier choice; for example, a
        // paused player that is buffering ends up as Buffering.
        if (getActivePlayer().getState().isBuffering()) {
            mPlayerControllerState.setBuffering();
        }

        if (mPlayerControllerState.isPlaying()) {
            mPlaybackStarted = true;
        } else if (mPlayerControllerState.isIdle() && mPlaybackStarted) {
            mPlaybackStarted = false;
            WatchCompletedEvent.INSTANCE.sendEvent();
        }

        // Analytics receives the idle flag on every state recomputation.
        AnalyticsManager.INSTANCE.setPlayerState(mPlayerControllerState.isIdle());
    }

    /**
     * Lifecycle events are forwarded only to the ad controller.
     */
    @Override
    public void onResume() {
        mAdvertisementController.resumeAdIfExists();
    }

    @Override
    public void onPause() {
        mAdvertisementController.pauseAd();
    }
    /**
     * Call this function when playable content changed i.e. when old playable content released and
     * new one is loading.
     * You have to stop playing, clean up all resources here
     */
    public void onPlayableContentChanged() {
        // The pending flags are cleared so a request meant for the old content cannot start the
        // new one. Only the local player is released; remote players are told the content changed.
        // The timeline returns to 0 until onStreamLoaded sets the new offset.
        mPlayWhenReady = false;
        mPlayWhenAdComplete = false;
        getAdvertisementController().onSourceChanged();
        getLocalPlayer().releaseByUser();
        getChromecastPlayer().onContentChanged();
        mStbPlayer.onContentChanged();
        getControls().setRelatedContentVisible(false);
        getVideoTimeline().setLastPlayedPosition(0);
    }
}
