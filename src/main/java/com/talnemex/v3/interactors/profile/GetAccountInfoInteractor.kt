/*
 * Fetches account info and maps the response payload into an AccountInfo, replacing each missing
 * field with an empty string.
 */
package com.talnemex.v3.interactors.profile

import com.talnemex.api.ApiUser
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.items.AccountInfo

class GetAccountInfoInteractor : SingleInteractor<AccountInfo?, NoParams> {
    override fun interact(params: NoParams) = ApiUser().getAccountInfo().toSingle().map {
        // A null payload yields null rather than an error.
        it.data?.let {
            AccountInfo(
                it.email.orEmpty(),
                it.country.orEmpty(),
                it.postcode.orEmpty(),
                it.street.orEmpty(),
                it.city.orEmpty()
            )
        }
    }
}
