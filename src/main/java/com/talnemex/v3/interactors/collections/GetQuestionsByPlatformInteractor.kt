/*
 * Loads a platform's questions and groups them by section; each section key with its questions
 * becomes one QuestionSectionItem, ordered by first appearance.
 */
package com.talnemex.v3.interactors.collections

import com.talnemex.api.Api
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.items.QuestionSectionItem

class GetQuestionsByPlatformInteractor : SingleInteractor<List<QuestionSectionItem>, String> {
    override fun interact(params: String) = Api().getQuestionByPlatform(params)
            .map { list ->
                list.groupBy { it.section }.map { (first, second) -> QuestionSectionItem.fromDto(first, second) }
            }
}
