/*
 * Maps a question platform's id and name from its DTO into a serializable item that exposes the id
 * through WithId.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.QuestionPlatformDto
import java.io.Serializable

data class QuestionPlatform(
    override val id: String,
    val name: String
) : WithId, Serializable {
    companion object {
        fun fromDto(dto: QuestionPlatformDto) = QuestionPlatform(dto.id, dto.name)
    }
}
