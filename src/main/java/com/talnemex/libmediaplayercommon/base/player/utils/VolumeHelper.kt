/*
 * Wraps the system audio manager for the music stream and tracks volume both as a step count and
 * as a 0..1 fraction. changeBy works in fractions and changeByValue in steps. Both reread the
 * system volume first, so changes made outside this class are respected. If the audio service is
 * unavailable, reads fall back to 0 of 1 and writes do nothing.
 */
package com.talnemex.libmediaplayercommon.base.player.utils

import android.content.Context
import android.media.AudioManager

import com.talnemex.utils.Log
import kotlin.math.max
import kotlin.math.min

class VolumeHelper(context: Context) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    val maxVolumeValue = audioManager?.getStreamMaxVolume(VOLUME_TYPE) ?: 1
    var currentVolumeValue: Int = audioManager?.getStreamVolume(VOLUME_TYPE) ?: 0
        private set
    var currentVolume: Float = currentVolumeValue.toFloat() / maxVolumeValue
        private set

    fun changeBy(diff: Float) {
        val maxVolume = audioManager?.getStreamMaxVolume(VOLUME_TYPE) ?: 1
        val volume = audioManager?.getStreamVolume(VOLUME_TYPE) ?: 0
        // A mismatch with the last written step means the volume changed elsewhere, so the
        // fraction is rebuilt from the system value; otherwise the finer fraction is kept.
        if (currentVolumeValue != volume) {
            currentVolume = volume.toFloat() / maxVolume
        }

        currentVolume = (currentVolume + diff).coerceIn(0f, 1f)
        // Truncates: with max 15 and fraction 0.5, 7.5 becomes step 7, while the fraction stays
        // 0.5 for the next change.
        val currentVolumeValue = (currentVolume * maxVolume).toInt().coerceIn(0, maxVolume)
        try {
            if (currentVolumeValue != volume) audioManager?.setStreamVolume(VOLUME_TYPE, currentVolumeValue, 0)
            this.currentVolumeValue = currentVolumeValue
        } catch (e: SecurityException) {
            Log.e(this, e)
        }
    }

    fun changeByValue(diff: Int) {
        val maxVolume = audioManager?.getStreamMaxVolume(VOLUME_TYPE) ?: 1
        val volume = audioManager?.getStreamVolume(VOLUME_TYPE) ?: 0
        // Clamped to 0..max, so at 14 of 15, adding 3 gives 15.
        val currentVolumeValue = max(min(diff + volume, maxVolume), 0)
        if (currentVolumeValue != volume) {
            try {
                audioManager?.setStreamVolume(VOLUME_TYPE, currentVolumeValue, 0)
                currentVolume = currentVolumeValue.toFloat() / maxVolume
                this.currentVolumeValue = currentVolumeValue
            } catch (e: SecurityException) {
                Log.e(this, e)
            }
        }
    }

    fun getVolume() = audioManager?.getStreamVolume(VOLUME_TYPE) ?: 0

    fun setVolume(volume: Int) = audioManager?.setStreamVolume(VOLUME_TYPE, volume, 0)

    fun setVolume(volume: Float) {
        // Truncates, so 0.99 of 15 sets step 14. The cached values are not updated.
        audioManager?.setStreamVolume(VOLUME_TYPE, (maxVolumeValue * volume).toInt(), 0)
    }

    companion object {

        private const val VOLUME_TYPE = AudioManager.STREAM_MUSIC
    }

}
