/*
 * Converts a trailer DTO into a serializable item with its id, name and preview image.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.TrailerDto
import java.io.Serializable

data class TrailerItem(val id: String, val name: String, val preview: Image?) : Serializable {

    companion object {
        fun fromDto(dto: TrailerDto) = TrailerItem(id = dto.id, name = dto.name, preview = Image.all(dto.images))
    }
}
