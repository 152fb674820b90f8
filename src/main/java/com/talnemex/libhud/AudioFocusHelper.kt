/*
 * Ties a player's playing state to Android audio focus and reacts to focus changes through
 * caller-supplied actions. Setting isPlaying requests focus on start and abandons it on stop.
 * Focus callbacks then pause, stop or resume the player, or duck or mute it through volumeHelper.
 * playOnAudioFocus and volumeBeforeFocusLoss carry state from a loss callback to the next
 * AUDIOFOCUS_GAIN. unregisterAudioFocusListener releases focus unless a resume is pending.
 */
package com.talnemex.libhud

import android.content.Context
import android.media.AudioManager
import com.talnemex.baselib.app.ApplicationBase
import com.talnemex.libmediaplayercommon.base.player.utils.VolumeHelper
import com.talnemex.utils.Log

/**
 * isVod chooses pausing (true) over muting or stopping (false); resume, pause and stop are run
 * only from focus callbacks.
 */
class AudioFocusHelper(volumeHelper: VolumeHelper,
                       private val isVod: () -> Boolean,
                       private val resume: () -> Unit,
                       private val pause: () -> Unit,
                       private val stop: () -> Unit
) : AudioManager.OnAudioFocusChangeListener {
    private val volumeHelper: VolumeHelper
    private val audioManager: AudioManager
    /**
     * Set only when a transient loss paused VOD playback. While it is set, abandonAudioFocus keeps
     * focus so that the next AUDIOFOCUS_GAIN can resume; every GAIN clears it.
     */
    private var playOnAudioFocus = false
    /**
     * Volume saved before ducking or muting, and restored on AUDIOFOCUS_GAIN while still playing.
     */
    private var volumeBeforeFocusLoss = 0
    var isPlaying = false
        set(playing) {
            // Focus is requested or abandoned only on a real change, so assigning the same value
            // again does nothing.
            if (field != playing) {
                Log.d(this, "set isPlaying $playing")
                if (playing) {
                    requestAudioFocus()
                } else {
                    abandonAudioFocus()
                }
            }
            field = playing
        }

    fun unregisterAudioFocusListener() {
        abandonAudioFocus()
    }

    private fun requestAudioFocus(): Boolean {
        Log.d(this, "requestAudioFocus()")
        val result = audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN)
        // True only if focus is granted immediately.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    private fun abandonAudioFocus() {
        Log.d(this, "abandonAudioFocus() playOnAudioFocus = " + playOnAudioFocus)
        if (!playOnAudioFocus) {
            audioManager.abandonAudioFocus(this)
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        Log.d(this, "onAudioFocusChange $focusChange")
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // Lower the volume, we can play
                Log.d(this, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, duck volume")
                volumeBeforeFocusLoss = volumeHelper.getVolume()
                volumeHelper.setVolume(MEDIA_VOLUME_DUCK)
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (isPlaying) {
                    if (isVod()) {
                        Log.d(this, "AUDIOFOCUS_LOSS_TRANSIENT, pause")
                        // Set before pause(), so that if pause leads to isPlaying becoming false,
                        // abandonAudioFocus keeps focus for the later resume.
                        playOnAudioFocus = true
                        pause()
                    } else {
                        Log.d(this, "AUDIOFOCUS_LOSS_TRANSIENT, mute")
                        volumeBeforeFocusLoss = volumeHelper.getVolume()
                        volumeHelper.setVolume(0)
                    }
                }
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                Log.d(this, "AUDIOFOCUS_LOSS, isPlaying=" + isPlaying)

                // Abandons directly, bypassing the playOnAudioFocus check, and clears the flag so
                // that no later GAIN resumes.
                audioManager.abandonAudioFocus(this)

                playOnAudioFocus = false
                if (isVod()) {
                    Log.d(this, "AUDIOFOCUS_LOSS, pause")
                    pause()
                } else {
                    Log.d(this, "AUDIOFOCUS_LOSS, stop")
                    stop()
                }
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                // Example: VOD paused by a transient loss has playOnAudioFocus true and isPlaying
                // false, so it resumes. Muted or ducked playback is still playing, so it gets
                // volumeBeforeFocusLoss back.
                if (playOnAudioFocus && !isPlaying) {
                    Log.d(this, "AUDIOFOCUS_GAIN, resume")
                    resume()
                } else if (isPlaying) {
                    Log.d(this, "AUDIOFOCUS_GAIN, set last volume")
                    volumeHelper.setVolume(volumeBeforeFocusLoss)
                }
                playOnAudioFocus = false
            }
        }
    }

    companion object {
        private const val MEDIA_VOLUME_DUCK = 0.2f
    }

    init {
        this.volumeHelper = volumeHelper
        audioManager = ApplicationBase.getInstance().applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
}
