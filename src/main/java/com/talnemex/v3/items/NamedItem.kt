/*
 * Pairs an id with a name, copied from the DTO's matching fields, and supports Java serialization.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.ItemWithNameDto

import java.io.Serializable

data class NamedItem(override val id: String, val name: String) : WithId, Serializable {
    companion object {
        fun fromDto(dto: ItemWithNameDto) = NamedItem(dto.id, dto.name)
    }
}
