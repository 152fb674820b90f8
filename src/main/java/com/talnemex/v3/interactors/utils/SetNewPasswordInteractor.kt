/*
 * Sends the stored phone and code, plus the new password passed to interact, to ApiAuth, keeping
 * only completion or error.
 */
package com.talnemex.v3.interactors.utils

import com.talnemex.api.ApiAuth
import com.talnemex.mvp.interactors.CompletableInteractor
import rx.Completable

class SetNewPasswordInteractor(val phone: String, val code: String) : CompletableInteractor<String> {
    override fun interact(params: String): Completable = ApiAuth().resetPassword(phone, code, params).toCompletable()
}
