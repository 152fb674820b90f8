/*
 * Fetches question platforms from the API and converts each returned DTO into a QuestionPlatform
 * item.
 */
package com.talnemex.v3.interactors.collections

import com.talnemex.api.Api
import com.talnemex.v3.items.QuestionPlatform
import rx.Single

class GetQuestionPlatformsInteractor {
    fun interact(): Single<List<QuestionPlatform>> = Api().getQuestionPlatforms().map { it.map { QuestionPlatform.fromDto(it) } }
}
