/*
 * Lists a platform's FAQ sections from its questions: each distinct section value is kept once, in
 * first-seen order, and values FaqSection.parse returns null for are dropped.
 */
package com.talnemex.v3.interactors.collections

import com.talnemex.api.Api
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.items.FaqSection

class GetSectionsByPlatformInteractor : SingleInteractor<List<FaqSection>, String> {
    override fun interact(params: String) =
            Api().getQuestionByPlatform(params)
                    .map { list ->
                        list.map { it.section }.distinct().mapNotNull { FaqSection.parse(it) }.toList()
                    }
}
