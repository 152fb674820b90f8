/*
 * Reduces a SeasonItem to its id and number, exposing the id through WithId.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId

data class ShortSeasonItem(
    override val id: String,
    val number: Int
) : WithId {
    companion object {
        fun fromItem(dto: SeasonItem) = ShortSeasonItem(
            id = dto.id,
            number = dto.number
        )
    }
}
