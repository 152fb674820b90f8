/*
 * Deletes a profile on the server by its id and reports only completion or failure, not the
 * response.
 */
package com.talnemex.v3.interactors.profile

import com.talnemex.api.ApiUser
import com.talnemex.mvp.interactors.CompletableInteractor
import com.talnemex.v3.items.ProfileItem

class DeleteProfileInteractor : CompletableInteractor<ProfileItem> {
    override fun interact(params: ProfileItem) = ApiUser().deleteProfile(params.id).toCompletable()
}
