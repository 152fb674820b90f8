/*
 * Hands the given PIN to the fingerprint manager for storage and returns that manager's
 * Completable as is.
 */
package com.talnemex.v3.interactors.security

import com.talnemex.mvp.interactors.CompletableInteractor
import com.talnemex.v3.utils.FingerprintManager

class SavePinWithFingerprintInteractor : CompletableInteractor<String> {
    override fun interact(params: String) =
            FingerprintManager.savePinWithFingerprint(params)
}
