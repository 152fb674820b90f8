/*
 * Supplies LastLoadedItemCache's load step, fetching a program by id through a new Api and mapping
 * it to ProgramInfoItem.
 */
package com.talnemex.cache

import com.talnemex.api.Api
import com.talnemex.v3.items.ProgramInfoItem
import rx.Single

object LastLoadedProgramCache : LastLoadedItemCache<ProgramInfoItem, String>() {
    override fun load(id: String): Single<ProgramInfoItem> {
        return Api().getProgramById(id).map { ProgramInfoItem.fromDto(it) }
    }
}
