/*
 * Describes one playable item and its kind. Each Type carries the API path segment for that kind,
 * and identity turns the item into a ContentIdentity, mapping each Type to one identity type. The
 * companion factories build trailer and highlight entries from their items, with the id also used
 * as the slug and an empty DRM list.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import java.io.Serializable

data class PlayableContent(
    override val id: String,
    val slug: String,
    val type: PlayableContent.Type,
    val allowedDrms: List<String>,
    val logo: Image? = null,
    val preview: Image? = null,
    val poster: Image? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val parentId: String? = null,
    val dvbPosition: Int? = null
) : WithId, Serializable  {
    /**
     * apiType is a path segment, and some contain a slash, such as the highlights one.
     */
    enum class Type(val apiType: String) {
        MOVIE("movies"),
        TRAILER("extra_videos"),
        EPISODE("episodes"),
        CHANNEL("channels"),
        CATCHUP("program_events"),
        HIGHLIGHT("competitions/highlights"),
        NEWS("news"),
        AUDIOSHOW("audioshows"),
        AUDIOSHOW_PART("audioshow_parts")
    }

    /**
     * Only channels count as live; catchup events do not.
     */
    val isLive: Boolean = type == Type.CHANNEL
    /**
     * The exhaustive when means a new Type will not compile until it gets a branch here; CATCHUP
     * maps to EVENT, not to a same-named type.
     */
    val identity = ContentIdentity(id, when (type) {
        Type.MOVIE -> ContentIdentity.Type.MOVIE
        Type.TRAILER -> ContentIdentity.Type.TRAILER
        Type.EPISODE -> ContentIdentity.Type.EPISODE
        Type.CHANNEL -> ContentIdentity.Type.CHANNEL
        Type.CATCHUP -> ContentIdentity.Type.EVENT
        Type.HIGHLIGHT -> ContentIdentity.Type.HIGHLIGHT
        Type.NEWS -> ContentIdentity.Type.NEWS
        Type.AUDIOSHOW -> ContentIdentity.Type.AUDIOSHOW
        Type.AUDIOSHOW_PART -> ContentIdentity.Type.AUDIOSHOW_PART
    })

    companion object {
        // Only the id, preview and name are taken from the trailer; logo, poster, subtitle and
        // parent stay null.
        fun fromTrailer(trailer: TrailerItem) = PlayableContent(
            id = trailer.id,
            slug = trailer.id,
            type = PlayableContent.Type.TRAILER,
            allowedDrms = emptyList(),
            preview = trailer.preview,
            title = trailer.name
        )

        // Mirrors fromTrailer, using the highlight's title as the title.
        fun fromHighlight(highlight: MatchHighlightItem) = PlayableContent(
            id = highlight.id,
            slug = highlight.id,
            type = PlayableContent.Type.HIGHLIGHT,
            allowedDrms = emptyList(),
            preview = highlight.preview,
            title = highlight.title
        )
    }
}
