/*
 * Checks the entered PIN through the PIN verification manager and passes on its Boolean result
 * unchanged.
 */
package com.talnemex.v3.interactors.security

import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.entities.PinVerificationManager

class ValidatePinCodeInteractor : SingleInteractor<Boolean, String> {
    override fun interact(params: String) =
            PinVerificationManager.verifyPin(params)
}
