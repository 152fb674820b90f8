/*
 * Removes the PIN on the server, checked by either the PIN or the password. On success, it clears
 * the fingerprint-stored PIN and signals that security settings changed.
 */
package com.talnemex.v3.interactors.security

import com.talnemex.api.ApiUser
import com.talnemex.mvp.interactors.CompletableInteractor
import com.talnemex.v3.entities.SecurityManager
import com.talnemex.v3.items.PinOrPassword
import com.talnemex.v3.utils.FingerprintManager
import rx.Completable

class DropPinCodeInteractor : CompletableInteractor<PinOrPassword> {
    override fun interact(params: PinOrPassword): Completable =
            ApiUser().dropPinCode(params.pin, params.password)
                    .toSingle()
                    .toCompletable()
                    .doOnCompleted {
                        // Runs only on success, so a failed request leaves local state as it is.
                        FingerprintManager.dropSavedPin()
                        SecurityManager.onSecurityChanged()
                    }
}
