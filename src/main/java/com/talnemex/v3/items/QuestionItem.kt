/*
 * Converts a QuestionDto into a Serializable QuestionItem that keeps the HTML text as given and
 * exposes its id through WithId.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.QuestionDto
import java.io.Serializable

data class QuestionItem(
    override val id: String,
    val questionHtml: String?,
    val answerHtml: String?,
    val section: String?,
    val platforms: List<FaqPlatform>?
) : WithId, Serializable {

    companion object {
        /**
         * Platforms for which FaqPlatform.parse returns null are dropped by mapNotNull, and a null
         * list stays null.
         */
        fun fromDto(dto: QuestionDto) =
            QuestionItem(
                id = dto.id,
                questionHtml = dto.question,
                answerHtml = dto.answer,
                section = dto.section,
                platforms = dto.platforms?.mapNotNull { FaqPlatform.parse(it) }
            )
    }
}
