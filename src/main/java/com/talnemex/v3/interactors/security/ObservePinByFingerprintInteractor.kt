/*
 * Exposes the fingerprint manager's stream of PIN results as an interactor that takes no
 * parameters.
 */
package com.talnemex.v3.interactors.security

import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.utils.FingerprintManager
import com.talnemex.v3.utils.PinResult

class ObservePinByFingerprintInteractor : ObservableInteractor<PinResult, NoParams> {
    override fun interact(params: NoParams) = FingerprintManager.getPinWithFingerprint()
}
