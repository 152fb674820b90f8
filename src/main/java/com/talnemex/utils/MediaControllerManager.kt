/*
 * Keeps a single media controller connection between HudPlayer's media session and whichever
 * registered activity is resumed, and exposes its playback data as Rx streams. Lifecycle callbacks
 * build a MediaControllerWrapper on resume and drop it on pause. The wrapper's callbacks feed
 * three BehaviorSubjects, which observeState combines into one PlaybackInfo stream. The control
 * methods forward to the current wrapper and do nothing while none exists. init must run first, or
 * no activity counts as supported.
 */
package com.talnemex.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.talnemex.baselib.app.AbstractActivityLifecycleCallbacks
import com.talnemex.libhud.HudPlayer
import com.talnemex.utils.lifecycle.ActivityLifecycleCompat
import com.talnemex.utils.lifecycle.LastStartedActivityLink
import rx.Observable
import rx.subjects.BehaviorSubject
import kotlin.reflect.KClass

object MediaControllerManager {

    data class PlaybackInfo(
        val state: PlaybackStateCompat,
        val metadata: MediaMetadataCompat,
        val extras: Bundle?
    )

    /**
     * Matched against each activity's exact runtime class, so a subclass of a registered class
     * does not count as supported.
     */
    private val supportedActivities = mutableSetOf<KClass<out Activity>>()
    private var mediaControllerWrapper: MediaControllerWrapper? = null

    private val playbackStateSubject = BehaviorSubject.create<PlaybackStateCompat>()
    private val mediaMetadataSubject = BehaviorSubject.create<MediaMetadataCompat>()
    private val extrasSubject = BehaviorSubject.create<Bundle>()
    private var lastState: PlaybackInfo? = null

    fun init(application: Application, activityClasses: Set<KClass<out Activity>>) {
        ActivityLifecycleCompat.registerActivityLifecycleCallbacks(application, lifecycleCallbacks)
        supportedActivities.addAll(activityClasses)
    }

    private val lifecycleCallbacks = object : AbstractActivityLifecycleCallbacks() {
        override fun onActivityResumed(activity: Activity) = initMediaControllerWrapper(activity)

        override fun onActivityPaused(activity: Activity) {
            // Pausing any activity drops the wrapper reference. Only a supported activity also
            // detaches the wrapper and clears the subjects.
            lastState = null
            mediaControllerWrapper?.let {
                if (activity.isSupported()) {
                    it.detach()
                    // Emitting null makes observeState emit null, because the combined state is
                    // then incomplete.
                    playbackStateSubject.onNext(null)
                    mediaMetadataSubject.onNext(null)
                    extrasSubject.onNext(null)
                }
                mediaControllerWrapper = null
            }
        }
    }

    private fun initMediaControllerWrapper(activity: Activity) {
        if (activity.isSupported()) {
            // With no session token, nothing changes and any existing wrapper stays in place.
            HudPlayer.sessionToken?.let {
                // The previous wrapper is detached before the new one takes over the same update
                // callbacks.
                mediaControllerWrapper?.detach()
                activity.bindSessionToActivityIfNeeded(it)
                mediaControllerWrapper = MediaControllerWrapper(
                    MediaControllerCompat.getMediaController(activity),
                    ::updatePlaybackState,
                    ::updateMetadata,
                    ::updateExtras
                ).apply { attach() }
            }
        }
    }

    /**
     * Returns null and does nothing when the token is null. Otherwise it stores a new controller
     * on the activity, which getMediaController then returns.
     */
    private fun Activity.bindSessionToActivityIfNeeded(token: MediaSessionCompat.Token?) = token?.let {
        MediaControllerCompat.setMediaController(this, MediaControllerCompat(this, it))
    }

    /**
     * Null before the first update and after a supported activity pauses.
     */
    fun getPlaybackState(): PlaybackStateCompat? = playbackStateSubject.value

    /**
     * Rebuilds the wrapper from the last started activity; an existing wrapper is detached before
     * being replaced.
     */
    fun updateData() {
        val activity = LastStartedActivityLink.getActivity()
        initMediaControllerWrapper(activity)
        // Asks the wrapper to refresh its data. This is a no-op when the activity is unsupported
        // or there is no session token.
        mediaControllerWrapper?.updateData()
    }

    // Emits null until both playback state and metadata are available
    fun observeState(): Observable<PlaybackInfo?> = Observable.combineLatest(
        playbackStateSubject,
        mediaMetadataSubject,
        extrasSubject,
        { state, metadata, extras ->
            if (state != null && metadata != null) {
                // combineLatest emits only once all three subjects hold a value. If state and
                // metadata are set but extras have never arrived, observers receive nothing.
                PlaybackInfo(state, metadata, extras)
            } else {
                null
            }
        })

    private fun updatePlaybackState(state: PlaybackStateCompat) = playbackStateSubject.onNext(state)

    private fun updateMetadata(metadata: MediaMetadataCompat) = mediaMetadataSubject.onNext(metadata)

    private fun updateExtras(extras: Bundle) = extrasSubject.onNext(extras)

    fun togglePlayPause() {
        mediaControllerWrapper?.togglePlayPause()
    }

    /**
     * The direction value is passed through unchanged.
     */
    fun rewindPressed(direction: Int) {
        mediaControllerWrapper?.rewindPressed(direction)
    }

    fun skipToNext() {
        mediaControllerWrapper?.skipToNext()
    }

    fun skipToPrevious() {
        mediaControllerWrapper?.skipToPrevious()
    }

    fun stopAudioPlaying() {
        mediaControllerWrapper?.stop()
    }

    fun seekTo(position: Long) {
        mediaControllerWrapper?.seekTo(position)
    }

    /**
     * Uses exact class equality, not an instance check.
     */
    private fun Activity.isSupported() = this::class in supportedActivities
}
