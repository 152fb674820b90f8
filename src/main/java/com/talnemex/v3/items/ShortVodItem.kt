/*
 * Declares the display fields shared by short VOD cards; only name is non-null, while genre,
 * images and marker may be absent.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import java.io.Serializable

interface ShortVodItem :
    WithId, WithContentIdentity, Serializable {

    val name: String
    val firstGenre: String?
    val poster: Image?
    val banner: Image?
    val catalogLogo: Image?
    val studioLogo: Image?
    val marker: Marker?
}
