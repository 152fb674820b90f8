/*
 * Drives on-device playback for the player screen. It creates a media player or takes one over
 * from the HUD, and forwards the player's info, error and QOS events to the playback-settings
 * presenter, the overlay and a watch listener. When the screen goes away it hands the running
 * player to the HUD. Lifecycle state lives in flags: mHudWhenResume defers a HUD request until the
 * view model is resumed, and mPlayWhenResume makes onResume restart playback. mNeedRestartStream
 * marks a stream reload, after which checkPlayerRestart sets the new URL on the existing player
 * instead of releasing it. Buffer length comes from both info events and QOS notifications.
 */
package com.talnemex.viewmodel.player;

import android.app.Activity;
import android.content.Intent;
import android.databinding.Bindable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.norvolin.tv.vote.PlayerWatchListener;
import com.talnemex.analytics.AnalyticsManager;
import com.talnemex.app.Page;
import com.talnemex.app.TvApplication;
import com.talnemex.baselib.parcelables.IImageBase;
import com.talnemex.smartphone.BR;
import com.talnemex.smartphone.R;
import com.talnemex.tv.player.IMediaPlayer;
import com.talnemex.tv.player.IMediaPlayerSettings;
import com.talnemex.tv.player.PlayerQOS;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.tv.player.TalneMexMediaPlayer;
import com.talnemex.utils.ConnectionManager;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PlayerAnalyticsService;
import com.talnemex.utils.PlayerInfoWrapper;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.RosingHeartbeatService;
import com.talnemex.utils.SuppressErrorSubscriber;
import com.talnemex.utils.ThreadUtils;
import com.talnemex.utils.hud.HudPlayer;
import com.talnemex.utils.hud.HudPlayerService;
import com.talnemex.viewmodel.ContextDependentViewModel;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the QOS listener of each player it creates, as the saved-state holder for
 * mPlayWhenResume, and as the callback target of its own SleepTimer.
 */
public final class LocalPlayer extends BaseLocalPlayer implements PlayerQOS.IMediaPlayerQOSListener, ContextDependentViewModel.StateSavable, SleepTimer.Callback {

    public interface OverlayPermissionCallback {
        void requestOverlayPermission();
    }

    private String mPlayingContentId;
    /**
     * Buffer length in milliseconds, written by MEDIA_INFO_BUFFER_LENGTH events and QOS reports
     * and reset to 0 on seek.
     */
    private int mBufferingTimeMsec;
    private final SleepTimer mSleepTimer;
    private PlayerWatchListener mPlayerWatchListener;
    /**
     * Set when showHUD is called while not resumed, so that onResume shows the HUD then.
     */
    private boolean mHudWhenResume;
    /**
     * Makes onResume call play(). It is set by showHUD, by onPause when playback was running or
     * preparing, and by restored instance state.
     */
    private boolean mPlayWhenResume;
    /**
     * Set by a MEDIA_INFO_NEED_RESTART event. While it is true, releaseInternal keeps the player
     * and playInternal swaps the stream URL instead of playing normally.
     */
    private boolean mNeedRestartStream;
    private OverlayPermissionCallback mOverlayPermissionCallback;
    private boolean mHudAvailable = true;

    protected LocalPlayer(@NonNull final ViewModelContextDeprecated context, final PlayerController controller) {
        super(context, controller, new ScaleController(controller.getOverlay()));
        // The sleep timer reports back through this object as its Callback and posts on a Handler
        // bound to the constructing thread's looper.
        mSleepTimer = new SleepTimer(context, this, mPlayerController.getOverlay(), new Handler());
    }

    public boolean isHudAvailable() {
        return mHudAvailable;
    }

    public void setHudAvailable(boolean available) {
        mHudAvailable = available;
    }

    public SleepTimer getSleepTimer() {
        return mSleepTimer;
    }

    @Override
    public String getContentId() {
        return mPlayingContentId;
    }

    @Override
    public int getBufferingTime() {
        // Reports 0 whenever no player exists, even if a value from an earlier player is still
        // stored.
        return getPlayer() == null ? 0 : mBufferingTimeMsec;

    }

    public void setOverlayPermissionCallback(OverlayPermissionCallback callback) {
        mOverlayPermissionCallback = callback;
    }

    /**
     * Applies a pending stream restart. It clears the flag first, then points the existing player
     * at the content's current stream URL. A failure is only logged, and the flag stays cleared.
     */
    protected void checkPlayerRestart() {
        final TalneMexMediaPlayer player = getPlayer();
        if (mNeedRestartStream && player != null) {
            mNeedRestartStream = false;
            try {
                player.setDataSource(mPlayerController.getContent().getStreamUrl());
            } catch (Throwable e) {
                LogTv.e(this, e);
            }
        }
    }

    public boolean getHasAudioProcessing() {
        final TalneMexMediaPlayer player = getPlayer();
        if (player != null) {
            IMediaPlayerSettings.Info info = player.getAudioPostprocessInfo();
            // One fixed content id counts as having postprocessing even when the player info
            // reports none, but the info must still be non-null.
            boolean isForcedContent = TextUtils.equals(mPlayingContentId, "47dcb897-d388-47cb-867c-19b82a5dbfd7");
            if (info != null && (info.mHasPostprocess || isForcedContent)) {
                return true;
            }
        }
        return false;
    }

    @Bindable
    public boolean getIsAudioProcessing() {
        final TalneMexMediaPlayer player = getPlayer();
        // Reported as on only while a player exists and is playing, and its postprocess info has
        // the enable flag set.
        if (player != null && player.isPlaying()) {
            final IMediaPlayerSettings.Info info = player.getAudioPostprocessInfo();
            if (info != null && info.mEnablePostprocess) {
                return true;
            }
        }
        return false;
    }

    public void setAudioProcessing() {
        final TalneMexMediaPlayer player = getPlayer();
        if (player != null && player.isPlaying()) {
            // The toggle completes asynchronously, so the runnable fetches the player again and
            // stops if it is gone. It then builds a message from the effect name plus either the
            // headphones hint, when there is no output, or the enabled/disabled state.
            player.changeAudioPostprocess(new Runnable() {
                @Override
                public void run() {
                    final TalneMexMediaPlayer player = getPlayer();
                    if (player == null) {
                        return;
                    }
                    final IMediaPlayerSettings.Info info = player.getAudioPostprocessInfo();
                    if (info != null) {
                        String msg = info.mName + " ";
                        if (!info.mHasOutput) {
                            msg += getString(R.string.need_headphones);
                        } else {
                            msg += info.mEnablePostprocess ? getString(R.string.enabled) : TvApplication.getInstance().getString(R.string.disabled);
                        }

                        // Refreshes the bound isAudioProcessing value before the overlay message
                        // is shown.
                        notifyPropertyChanged(BR.isAudioProcessing);
                        mPlayerController.getOverlay().setMessage(msg);
                    }
                }
            });
        }
    }

    public void showHudAfterPermission() {
        final FragmentActivity activity = getContext().getActivity();

        // On API level M and above, without the draw-over-apps permission and with a callback set,
        // the host is asked for that permission. In every other case HUD permissions are requested
        // directly.
        final boolean requestOverlayPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !Settings.canDrawOverlays(activity)
                && mOverlayPermissionCallback != null;

        if (requestOverlayPermission) {
            mOverlayPermissionCallback.requestOverlayPermission();
        } else {
            requestHudPermissionsIfNeeded();
        }
    }

    public void requestHudPermissionsIfNeeded() {
        // The HUD is shown as soon as the permission stream emits a value, whatever that Boolean
        // is.
        HudPlayer.requestHudPermissionsIfNeeded(getContext().getActivity())
                .subscribe(new SuppressErrorSubscriber<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) { showHUD(); }
                });
    }

    public void onOverlayPermissionGranted() {
        // Waits 1000 ms on the UI thread after the overlay permission comes back before requesting
        // the HUD permissions.
        ThreadUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestHudPermissionsIfNeeded();
            }
        }, TimeUnit.MILLISECONDS, 1000);
    }

    public void showHUD() {
        // Default HUD call: builds a resume intent and lets the HUD set its resume flag.
        showHUD(false, true);
    }

    /**
     * With asIs false, an intent is built that targets this activity's component with the
     * Page.RESUME_PLAYBACK action. With asIs true, the intent is null. setResumeFlag is passed to
     * the HUD unchanged.
     */
    public void showHUD(final boolean asIs, final boolean setResumeFlag) {
        // Before resume, only the request is remembered. onResume later calls showHUD() with the
        // default arguments, not the ones given here.
        if (!isResumed()) {
            mHudWhenResume = true;
            return;
        } else {
            mHudWhenResume = false;
        }

        final PlayerContentWrapper content = mPlayerController.getContent();
        // Content without a stream shows no HUD; the deferred flag has already been cleared at
        // this point.
        if (!content.hasStream()) {
            return;
        }

        LogTv.d(this, "showHUD");
        try {
            VideoTimeline vt = mPlayerController.getVideoTimeline();
            // The timeline is refreshed so the HUD receives the current duration and position.
            vt.update();
            IImageBase logo = content.getLogo();
            final String logoUrl = null != logo ? logo.getImageUrl() : null;
            Activity context = getContext().getActivity();
            Intent intent = null;
            if (!asIs) {
                intent = new Intent();
                intent.setAction(Page.RESUME_PLAYBACK);
                intent.setComponent(context.getIntent().getComponent());
            }
            // Playback restarts on the next resume. The player is unbound from this view model and
            // handed to the HUD. createPlayerInstance tries HudPlayer.captureHudPlayer first, so a
            // later creation can pick up a player the HUD holds.
            mPlayWhenResume = true;
            final TalneMexMediaPlayer player = unbindPlayer();
            HudPlayer.getInstance().showHUD(context, intent, player, content.getStreamUrl(), content.getId(), vt.getDuration(), vt.getCurrentPosition(), logoUrl, setResumeFlag);
        } catch (Throwable ex) {
            LogTv.e(this, ex);
        }
    }

    @Override
    public void onPause() {
        // A flag already set by showHUD or by restored state is kept. Otherwise the flag records
        // whether playback was running or preparing.
        if (!mPlayWhenResume) {
            mPlayWhenResume = getState().isPlaying() || getState().isPreparing();
        }
        // Audio-only playback goes to the HUD with a null intent. Playing video goes to the HUD
        // only when the background_playing preference is on. Both happen before super.onPause
        // runs.
        if (getPlayer() != null && mPlayerController.getPlaybackSettings().getPresenter().getBandwidthPresenter().isAudioPlaying()) {
            showHUD(true, false);
        } else if (getPlayer() != null && getState().isPlaying() &&
                PreferenceUtil.getBool("background_playing", false)) {
            showHUD(false, false);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A deferred HUD request takes priority over resuming playback, and in that case
        // mPlayWhenResume stays set.
        if (mHudWhenResume) {
            showHUD();
        } else if (mPlayWhenResume) {
            mPlayWhenResume = false;
            play();
        }
    }

    @Override
    protected void onReleaseCompleted() {
        // Clears the presenter's tracks before the base release handling.
        mPlayerController.getPlaybackSettings().getPresenter().cleanTracks();
        super.onReleaseCompleted();
    }

    @Override
    public void releaseByUser() {
        if (mPlayerWatchListener != null) {
            // Tells the watch listener that the user stopped playback, before the base release
            // runs.
            mPlayerWatchListener.handleStoppedByUser();
        }
        super.releaseByUser();
    }

    @Override
    protected void onPlayerPreparedInternal() {
        // Registers for QOS and publishes the prepared player's tracks to the settings presenter.
        // This also runs from onInfo when the playlist is ready.
        getPlayer().setOnQOSListener(this);
        mPlayerController.getPlaybackSettings().getPresenter()
                .setPlayerTracks(Arrays.asList(getPlayer().getTracks()));
        super.onPlayerPreparedInternal();
    }

    @Override
    public boolean onInfo(final IMediaPlayer player, final int what, final int extra) {
        // Every branch falls through to the base onInfo with the same arguments.
        if (TalneMexMediaPlayer.MEDIA_INFO_PLAYLIST_READY == what) {
            onPlayerPreparedInternal();
        } else if (TalneMexMediaPlayer.MEDIA_INFO_BANDWIDTH_PLAYBACK == what) {
            if (getPlayer() != null) {
                mPlayerController.getPlaybackSettings().getPresenter()
                        .setPlayerTracks(Arrays.asList(getPlayer().getTracks()));
            }
        } else if (what == TalneMexMediaPlayer.MEDIA_INFO_BUFFERING) {
            mPlayerController.getPlaybackSettings().getPresenter().getBandwidthPresenter().updateBuffering(extra);
        } else if (what == TalneMexMediaPlayer.MEDIA_INFO_NEED_RESTART) {
            // Marks a restart and reloads the stream while keeping the player. releaseInternal and
            // playInternal check this flag, and checkPlayerRestart later applies the new URL.
            mNeedRestartStream = true;
            mPlayerController.getContent().loadStream(isRemote());
        } else if (TalneMexMediaPlayer.MEDIA_INFO_BUFFER_LENGTH == what) {
            // For this event, extra is stored as the buffer length in milliseconds.
            mBufferingTimeMsec = extra;
        }
        return super.onInfo(player, what, extra);
    }

    @Override
    public boolean onError(IMediaPlayer player, int what, int extra) {
        LogTv.d(this, "onError ", what, extra);
        // Codes -1004 and -2003 reload the stream while the content's play count is not exceeded;
        // -1004 also shows an overlay message for 2000 ms. Any other code, or too many tries,
        // releases the player and resets the count. The error is reported as handled in every
        // case.
        if (what == -1004 && !mPlayerController.getContent().isTooMuchPlayContentTimes()) {
            mPlayerController.getOverlay().setMessage(getString(R.string.spbtvmp_drm_offline_error), 2000L);
            mPlayerController.getContent().loadStream(isRemote());
        } else if (what == -2003 && !mPlayerController.getContent().isTooMuchPlayContentTimes()) {
            mPlayerController.getContent().loadStream(isRemote());
        } else {
            release();
            mPlayerController.getContent().resetTryToPlayContentTimes();
        }
        return true;
    }

    @Override
    public void onNotify(PlayerQOS qos) {
        // A QOS report overwrites the buffer length taken from info events and is forwarded to the
        // watch listener when one exists.
        mBufferingTimeMsec = qos.mBufferLengthMsec;
        if (mPlayerWatchListener != null) {
            mPlayerWatchListener.handleQos(qos);
        }
    }

    @Override
    public void onVideoSizeChanged(final IMediaPlayer player, final int width, final int height) {
        // Video size and player size (onPlayerSizeChanged) both feed the scale controller, which
        // fits one to the other.
        getScaleController().setVideoSize(width, height);
    }

    @Override
    protected void onPlayerSizeChanged(int width, int height) {
        getScaleController().setPlayerSize(width, height);
    }

    public void selectPlayerBandwith(int bitrate) {
        // Acts only while playing: it stores the chosen bitrate in preferences and applies it
        // together with the stored bandwidth limit.
        if (getPlayer() != null && getPlayer().isPlaying()) {
            PreferenceUtil.setBandwidthValue(bitrate);
            getPlayer().selectBandwidth(bitrate, PreferenceUtil.getBandwidthLimit());
        }
    }

    public void selectAudioStreamLanguage(String lang) {
        selectAudioStreamLanguage(lang, null);
    }

    public void selectAudioStreamLanguage(String lang, String name) {
        if (getPlayer() != null && getPlayer().isPlaying()) {
            // A null or empty name selects the track by language alone.
            if (TextUtils.isEmpty(name)) {
                getPlayer().selectLanguage(lang);
            } else {
                getPlayer().selectLanguage(lang, name);
            }
        }
    }

    @Override
    public boolean seekTo(int time) {
        final TalneMexMediaPlayer player = getPlayer();
        // Does nothing while the screen locker is locked. Otherwise it resets the buffer length,
        // seeks asynchronously and schedules the controls to hide. It returns true either way.
        if (player != null && !mPlayerController.getScreenLocker().isLocked()) {
            mBufferingTimeMsec = 0;
            player.seekToAsync(time);
            mPlayerController.getControls().postHide();
        }
        return true;
    }

    @Override
    public void hideSleepTimer() {
        // The sleep timer control is hidden only while playback is running.
        if (getPlayer() != null && getPlayer().isPlaying()) {
            mPlayerController.getControls().setSleepTimerVisible(false);
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        mPlayerController.onSeekComplete();
    }

    @Override
    protected void onSurfaceCreated() {
        // Doesn't start rendering if player is idle
        if (!mPlayerState.isIdle()) {
            mPlayerController.play();
        }
    }

    @Override
    protected void onPlayerStarted() {
        mPlayerController.getControls().showPlayback();
    }

    @Override
    public void saveInstanceState(@NonNull Bundle out) {
        // Only mPlayWhenResume is persisted, under the key force_start.
        out.putBoolean("force_start", mPlayWhenResume);
    }

    @Override
    public void restoreInstanceState(@NonNull Bundle savedInstanceState) {
        mPlayWhenResume = savedInstanceState.getBoolean("force_start");
    }

    @Override
    protected void onPlayerCreated(TalneMexMediaPlayer player) {
        // The content id is captured before the base handling so that getContentId matches the new
        // player.
        mPlayingContentId = mPlayerController.getContent().getId();
        super.onPlayerCreated(player);

        player.setOnQOSListener(this);

        // Removes the previous listener from the connection manager, then registers a new one for
        // both connectivity and player events.
        cleanPlayerWatchListener();
        mPlayerWatchListener = new PlayerWatchListener();
        ConnectionManager.getInstance().addCallback(mPlayerWatchListener);
        player.addMediaPlayerEventsListener(mPlayerWatchListener);
    }

    @Override
    protected boolean isReadyToCreatePlayer() {
        // Creation also needs a stream and a completed advertisement.
        return super.isReadyToCreatePlayer() &&
                mPlayerController.getContent().hasStream() && mPlayerController.getAdvertisementController().isCompleted();
    }

    @Override
    protected void startInternal() {
        // While the advertisement has not completed, the state is set to paused instead of
        // starting.
        if (mPlayerController.getAdvertisementController().isCompleted()) {
            super.startInternal();
        } else {
            mPlayerState.setPaused();
        }
    }

    @Override
    protected TalneMexMediaPlayer createPlayerInstance() {
        TalneMexMediaPlayer player = null;
        try {
            // A player held by the HUD is reused as it is. Only a newly created player gets
            // analytics, the heartbeat listener, timed text, the licence server and a data source
            // with start position, default audio language and content id.
            player = HudPlayer.getInstance().captureHudPlayer();
            if (null == player) {
                LogTv.d(this, "create new player");
                player = TvApplication.getInstance().createMediaPlayer();
                PlayerUtils.onSpbPlayerCreated(player);
                final PlayerInfoWrapper info = new PlayerInfoWrapper(mPlayerController.getContent().getStream());
                PlayerAnalyticsService.createAndBind(player, mPlayerController.getContent().getStream(), mPlayerController.getContent().getPlayableContent());
                AnalyticsManager.INSTANCE.eventPlay(mPlayerController.getContent().getPlayableContent());

                player.addMediaPlayerEventsListener(new RosingHeartbeatService(info));

                player.setOnTimedTextListener(mPlayerController.getPlaybackSettings().getPresenter());
                player.setLicenceServer(info.getLicenseServerIfExist());
                player.setDataSourceAndSelect(mPlayerController.getContent().getStreamUrl(),
                        getStartPlaybackPosition(),
                        PreferenceUtil.getAudioTrackDefaultLanguage(),
                        mPlayerController.getContent().getId());
            } else {
                LogTv.d(this, "use player from hud");
            }
            return player;
        } catch (Throwable ex) {
            LogTv.e(this, ex);
            HudPlayerService.releasePlayerInstance(player);
        }
        // Any failure during creation releases the player, is logged and gives null.
        return null;
    }

    @Override
    protected void playInternal() {
        // A pending restart is applied only when the state is playing or paused. Otherwise the
        // normal play path runs and the flag stays set.
        if (mNeedRestartStream && (getState().isPlaying() || getState().isPaused())) {
            checkPlayerRestart();
        } else {
            super.playInternal();
        }
    }

    @Override
    protected void releaseInternal() {
        // keep the player while the stream is waiting to be restarted
        if (!mNeedRestartStream) {
            super.releaseInternal();
        }
    }

    /**
     * Detaches the listener from the connection manager and drops the reference; a null field is
     * left alone.
     */
    private void cleanPlayerWatchListener() {
        if (null != mPlayerWatchListener) {
            ConnectionManager.getInstance().removeCallback(mPlayerWatchListener);
            mPlayerWatchListener = null;
        }
    }
}
