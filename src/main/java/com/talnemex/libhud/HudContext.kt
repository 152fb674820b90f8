/*
 * Collects what the HUD needs to start playback: the stream source, an optional player, extras, a
 * return intent, UI mode, related content, listeners and display metadata. Every setter returns
 * the same instance so calls can be chained. The metadata shorthands write into a
 * HudContextMetadata created with the initial source's id. The read-only properties pass through
 * to the source or metadata, and capturePlayer hands the player to a caller.
 */
package com.talnemex.libhud

import android.content.Intent
import android.os.Bundle

import com.talnemex.libmediaplayercommon.base.player.TalneMexMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.StreamSource
import com.talnemex.libmediaplayercommon.base.states.IMediaPlayerEventsListener

class HudContext(private var streamSource: StreamSource) {
    /**
     * Starts with the initial source's id; setMetadata replaces the whole object, and the
     * shorthand setters below then write into the new one.
     */
    private var metadata = HudContextMetadata(streamSource.id)

    // Extras
    var extras: Bundle? = null
        private set
    var returnIntent: Intent? = null
        private set

    var player: TalneMexMediaPlayer? = null
        private set

    private var hudUiMode = HudUiMode.Default

    /**
     * True only in Hide mode; Default and Tv both count as having a GUI.
     */
    val isWithoutGUI: Boolean
        get() = hudUiMode == HudUiMode.Hide

    private var related: List<HudPlayableContent>? = null
    var eventsListeners: List<IMediaPlayerEventsListener>? = null
        private set

    /**
     * Defaults to true, so unless needMinimizeApplicationOnHudStart(false) is called,
     * HudPlayer.activateHud sends the user to the home screen when the HUD opens.
     */
    private var isMinimizeApplicationOnHudStart = true

    fun setReturnIntent(returnIntent: Intent): HudContext {
        this.returnIntent = returnIntent
        return this
    }

    fun setMetadata(metadata: HudContextMetadata): HudContext {
        this.metadata = metadata
        return this
    }

    /**
     * Later reads of mediaId, source, hasDrm and playbackPosition go to the new source.
     */
    fun setStreamSource(streamSource: StreamSource): HudContext {
        this.streamSource = streamSource
        return this
    }

    fun setExtras(extras: Bundle): HudContext {
        this.extras = extras
        return this
    }

    fun setPlayer(player: TalneMexMediaPlayer?): HudContext {
        this.player = player
        return this
    }

    /**
     * Writes into the current StreamSource rather than into this object, so a later
     * setStreamSource brings in whatever position the new source holds.
     */
    fun setPlaybackPosition(playbackPosition: Int): HudContext {
        source.seekPositionMs = playbackPosition
        return this
    }

    fun setUiMode(hudUiMode: HudUiMode): HudContext {
        this.hudUiMode = hudUiMode
        return this
    }

    fun setRelatedContent(related: List<HudPlayableContent>): HudContext {
        this.related = related
        return this
    }

    fun setEventsListeners(eventsListeners: List<IMediaPlayerEventsListener>?): HudContext {
        this.eventsListeners = eventsListeners
        return this
    }

    fun needMinimizeApplicationOnHudStart(need: Boolean): HudContext {
        isMinimizeApplicationOnHudStart = need
        return this
    }

    // Metadata
    fun setVodDuration(vodDuration: Int) = apply { metadata.setVodDuration(vodDuration) }

    /**
     * Like setVodDuration above, these metadata shorthands use apply, so they return this
     * HudContext for chaining rather than the metadata.
     */
    fun setImageUri(imageUri: String?) = apply { metadata.setImageUri(imageUri) }

    fun setTitle(title: String) = apply { metadata.setTitle(title) }

    fun setAuthor(author: String?) = apply { metadata.setAuthor(author) }

    fun setTrackNumber(trackNumber: Long?) = apply {
        metadata.setTrackNumber(trackNumber)
    }

    fun setSubtitle(subtitle: String?) = apply { metadata.setSubtitle(subtitle) }

    // Hands the player over to the caller and forgets it
    fun capturePlayer() = player.also { player = null }

    // Data
    val relatedContent: List<HudPlayableContent>?
        get() = related

    val mediaId: String
        get() = streamSource.id

    val source: StreamSource
        get() = streamSource

    /**
     * True for any drm type other than MEDIA_PLAYER_DRM_TYPE_UNKNOWN.
     */
    val hasDrm: Boolean
        get() = streamSource.drmType != TalneMexMediaPlayer.MEDIA_PLAYER_DRM_TYPE_UNKNOWN

    val imageUri: String?
        get() = metadata.imageUri

    /**
     * Reads the same source field that setPlaybackPosition writes. HudPlayer.onCloseHud saves
     * progress only when this is zero or more and vodDuration is positive.
     */
    val playbackPosition: Int
        get() = source.seekPositionMs

    val vodDuration: Int
        get() = metadata.vodDuration

    /**
     * Never null: it is empty until set, and a null passed to setAuthor is stored as a single
     * space.
     */
    val author: String
        get() = metadata.author

    val trackNumber: Long?
        get() = metadata.trackNumber

    val numberTracks: Long?
        get() = metadata.numberTracks

    val uiMode: HudUiMode
        get() = hudUiMode

    val title: String
        get() = metadata.title

    val subtitle: String
        get() = metadata.subtitle

    val needMinimizeApplicationOnHudStart: Boolean
        get() = isMinimizeApplicationOnHudStart

    /**
     * Only Hide is checked in this class, through isWithoutGUI.
     */
    enum class HudUiMode {
        Default, Tv, Hide
    }
}
