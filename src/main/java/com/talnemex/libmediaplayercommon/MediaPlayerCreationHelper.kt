/*
 * Creates players by reflection, so setMediaPlayerClass can swap in a subclass for every later
 * call.
 */
package com.talnemex.libmediaplayercommon

import com.talnemex.libmediaplayercommon.base.player.TalneMexMediaPlayer
import com.talnemex.utils.LogTv

object MediaPlayerCreationHelper {
    private var mediaPlayerClass: Class<out TalneMexMediaPlayer> = TalneMexMediaPlayer::class.java

    @JvmStatic
    fun setMediaPlayerClass(playerClass: Class<out TalneMexMediaPlayer>) {
        mediaPlayerClass = playerClass
    }

    @JvmStatic
    fun createMediaPlayer(): TalneMexMediaPlayer = try {
        // Requires a public no-argument constructor; if creating the instance throws, the error is
        // logged and a base player is returned instead.
        mediaPlayerClass.newInstance()
    } catch (e: Exception) {
        LogTv.e(this, e)
        TalneMexMediaPlayer()
    }
}
