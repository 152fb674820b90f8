/*
 * Clears the PIN stored for fingerprint unlock as soon as interact is called, not on subscription,
 * and returns an already completed Completable.
 */
package com.talnemex.v3.interactors.security

import com.talnemex.mvp.interactors.CompletableInteractor
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.v3.utils.FingerprintManager
import rx.Completable

class DisableFingerprintInteractor : CompletableInteractor<NoParams> {
    override fun interact(params: NoParams): Completable {
        FingerprintManager.dropSavedPin()
        return Completable.complete()
    }
}
