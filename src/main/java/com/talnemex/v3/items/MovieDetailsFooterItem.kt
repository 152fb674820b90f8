/*
 * Wraps movie info for a footer, reusing the info's id as its own.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId

data class MovieDetailsFooterItem(
    val info: BaseVodInfo
) : WithId {
    override val id: String = info.id
}
