/*
 * Fetches a competition by id from the API and maps the result into a CompetitionItem.
 */
package com.talnemex.v3.interactors.competition

import com.talnemex.api.Api
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.items.CompetitionItem

class GetCompetitionByIdInteractor : SingleInteractor<CompetitionItem, String> {
    override fun interact(params: String) = Api().getCompetition(params).map { CompetitionItem.fromDto(it) }
}
