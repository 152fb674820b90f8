/*
 * Changes the PIN on the server using the old PIN, password and new PIN. If a PIN is stored for
 * fingerprint unlock, the new PIN is then saved there too.
 */
package com.talnemex.v3.interactors.security

import com.talnemex.api.ApiUser
import com.talnemex.mvp.interactors.CompletableInteractor
import com.talnemex.v3.items.ChangePinParams
import com.talnemex.v3.utils.FingerprintManager
import rx.Completable

class ChangePinInteractor : CompletableInteractor<ChangePinParams> {
    private val savePin = SavePinWithFingerprintInteractor()

    override fun interact(params: ChangePinParams): Completable {
        // Checked once when interact runs, before the request is subscribed.
        val needToSavePinWithFingerprint = FingerprintManager.hasSavedPin()
        return ApiUser().changePinCode(params.oldPin, params.password, params.newPin)
                .toSingle()
                .flatMapCompletable {
                    // Reached only if the server call succeeds, so a failed change leaves the
                    // fingerprint store with the old PIN.
                    if (needToSavePinWithFingerprint) savePin.interact(params.newPin)
                    else Completable.complete()
                }
    }
}
