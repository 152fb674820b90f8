/*
 * Pairs movie info with a nullable favorite flag; the secondary constructors copy both from a full
 * or stub details item.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId

data class MovieDetailsHeaderItem(
    val info: BaseVodInfo,
    val favorite: Boolean?
) : WithId {
    override val id: String = info.id

    constructor(item: MovieDetailsItem) : this(item.info, item.favorite)
    constructor(item: MovieDetailsStubItem) : this(item.info, item.favorite)
}
