/*
 * Sets a new password for the stored phone through ApiAuth, with no code passed; the password
 * arrives as the interact parameter.
 */
package com.talnemex.v3.interactors.utils

import com.talnemex.api.ApiAuth
import com.talnemex.mvp.interactors.CompletableInteractor
import rx.Completable

class SetNewPasswordWithoutConfirmationInteractor(val phone: String) : CompletableInteractor<String> {
    override fun interact(params: String): Completable = ApiAuth().resetPasswordWithoutConfirmation(phone, params).toCompletable()
}
