/*
 * The current scale mode plus the mode it may switch to, null when there is none.
 */
package com.talnemex.eventbasedplayer.state

data class PlayerScaleWithSwitch(
    val currentScale: PlayerScaleType,
    val canSwitchTo: PlayerScaleType?,
)
