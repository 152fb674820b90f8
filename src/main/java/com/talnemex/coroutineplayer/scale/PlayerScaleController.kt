/*
 * Keeps the player's scale mode in a string preference shared by every instance and publishes each
 * change through an events channel seeded from the stored value. getScaleToSwitch offers the next
 * mode in a fixed cycle only when the video and surface shapes differ noticeably; setScaleType
 * stores and emits the choice.
 */
package com.talnemex.coroutineplayer.scale

import com.talnemex.coroutineplayer.events.EventsChannel
import com.talnemex.coroutineplayer.events.EventsSource
import com.talnemex.eventbasedplayer.state.PlayerScaleType
import com.talnemex.eventbasedplayer.state.Size
import com.talnemex.tools.preferences.StringPreference
import kotlin.math.abs

class PlayerScaleController {

    /**
     * A stored name that matches no enum constant falls back to CENTER_INSIDE.
     */
    private val setScaleTypeSubject = EventsChannel(
        PlayerScaleType.values().find { it.name == preference.value } ?: PlayerScaleType.CENTER_INSIDE
    )

    fun observeScale(): EventsSource<PlayerScaleType> = setScaleTypeSubject

    /**
     * Returns null when the aspect ratios are too close for a different mode to matter.
     */
    fun getScaleToSwitch(videoSize: Size, surfaceSize: Size, currentScale: PlayerScaleType): PlayerScaleType? =
        currentScale.takeIf { isChangeableScale(videoSize, surfaceSize) }?.let {
            when (it) {
                PlayerScaleType.CENTER_INSIDE -> PlayerScaleType.CENTER_CROP
                PlayerScaleType.CENTER_CROP -> PlayerScaleType.FIT_XY
                PlayerScaleType.FIT_XY -> PlayerScaleType.CENTER_INSIDE
            }
        }

    private fun isChangeableScale(videoSize: Size, surfaceSize: Size): Boolean {
        val videoAspect = videoSize.width.toFloat() / videoSize.height
        val surfaceAspect = surfaceSize.width.toFloat() / surfaceSize.height
        // The ratios must differ by more than 1% of the video's ratio. For example, a 1920x1080
        // video (1.78) on a 1080x1080 surface (1.0) differs by 0.78, so a switch is offered; on a
        // 1280x720 surface it differs by 0, so it is not.
        return abs(videoAspect - surfaceAspect) > videoAspect * aspectDiffForScaleSwitch
    }

    fun setScaleType(type: PlayerScaleType) {
        // The preference is written before the event is sent.
        preference.value = type.name
        setScaleTypeSubject.send(type)
    }

    companion object {
        private val preference = StringPreference("scale_type", PlayerScaleType.CENTER_INSIDE.name)

        private const val aspectDiffForScaleSwitch = 0.01f
    }
}
