/*
 * Fetches the questions of one section of a platform, using both fields of SectionParams, and maps
 * each returned DTO to a QuestionItem.
 */
package com.talnemex.v3.interactors.collections

import com.talnemex.api.Api
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.items.QuestionItem

class GetQuestionsBySectionInteractor : SingleInteractor<List<QuestionItem>, SectionParams> {
    override fun interact(params: SectionParams) = Api().getQuestionByPlatformSection(params.platform, params.section)
            .map { list -> list.map { QuestionItem.fromDto(it) } }
}
