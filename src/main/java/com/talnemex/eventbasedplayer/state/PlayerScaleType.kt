/*
 * The ways the video picture can be fitted into its view.
 */
package com.talnemex.eventbasedplayer.state

enum class PlayerScaleType {
    CENTER_INSIDE,
    CENTER_CROP,
    FIT_XY,
}
