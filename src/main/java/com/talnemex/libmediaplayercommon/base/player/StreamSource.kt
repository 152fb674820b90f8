/*
 * Describes what to play: address, start offset, language and id. DRM server and type are set
 * afterwards through mutable fields.
 */
package com.talnemex.libmediaplayercommon.base.player

open class StreamSource(
    val uri: String,
    var seekPositionMs: Int = 0,
    val language: String? = null,
    val id: String,
    val forcePlayerNative: Boolean = false
) {
    var licenseServer: String? = null
    var drmType: Int = TalneMexMediaPlayer.MEDIA_PLAYER_DRM_TYPE_UNKNOWN
}
