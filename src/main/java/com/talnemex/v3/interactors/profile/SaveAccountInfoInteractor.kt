/*
 * Sends the AccountInfo fields to the server in one update and reports only completion or failure;
 * the arguments follow the order updateAccountInfo takes.
 */
package com.talnemex.v3.interactors.profile

import com.talnemex.api.ApiUser
import com.talnemex.mvp.interactors.CompletableInteractor
import com.talnemex.v3.items.AccountInfo

class SaveAccountInfoInteractor : CompletableInteractor<AccountInfo> {
    override fun interact(params: AccountInfo) = ApiUser().updateAccountInfo(
        params.email,
        params.country,
        params.postcode,
        params.address,
        params.city
    ).toCompletable()
}
