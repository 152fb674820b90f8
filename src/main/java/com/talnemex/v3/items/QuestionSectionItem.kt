/*
 * Groups QuestionDtos, converted in order, under the FaqSection parsed from a section string.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.QuestionDto

data class QuestionSectionItem(
    val section: FaqSection = FaqSection.OTHER,
    val questions: List<QuestionItem>
) {
    companion object {
        /**
         * fromDto always passes the result of parse, so the OTHER default is bypassed.
         */
        fun fromDto(section: String?, questions: List<QuestionDto>) =
            QuestionSectionItem(
                section = FaqSection.parse(section),
                questions = questions.map { QuestionItem.fromDto(it) }
            )
    }
}
