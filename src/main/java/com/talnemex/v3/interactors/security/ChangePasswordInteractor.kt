/*
 * Passes the old and new passwords to a new ApiUser's password change call and returns its
 * Completable unchanged.
 */
package com.talnemex.v3.interactors.security

import com.talnemex.api.ApiUser
import com.talnemex.mvp.interactors.CompletableInteractor

class ChangePasswordInteractor : CompletableInteractor<ChangePasswordParams> {
    override fun interact(params: ChangePasswordParams) =
            ApiUser().changePassword(params.oldPassword, params.newPassword)
}
