/*
 * Changes parental control only when the PIN manager reports that no PIN check is needed.
 * Otherwise nothing is changed, and the caller gets a result flagged as needing the PIN.
 */
package com.talnemex.v3.interactors.security

import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.entities.PinVerificationManager
import com.talnemex.v3.entities.SecurityManager
import com.talnemex.v3.items.MayRequirePinParams
import com.talnemex.v3.items.MayRequirePinValidation
import rx.Single

class ChangeParentalControlInteractor : SingleInteractor<MayRequirePinValidation<Boolean>, MayRequirePinParams<Boolean>> {
    /**
     * A true first flag tells the caller that PIN verification is required, and the requested
     * value in params is not applied.
     */
    override fun interact(params: MayRequirePinParams<Boolean>) =
            PinVerificationManager.isPinCheckRequiredForSecurity().flatMap { required ->
                if (required) Single.just(MayRequirePinValidation<Boolean>(true))
                else changeParentalControl(params.params)
            }

    /**
     * Emits the (false, true) validation only after the manager's Completable finishes. An error
     * from it passes through as a failed Single.
     */
    private fun changeParentalControl(enableParentalControl: Boolean) =
            SecurityManager.changeParentalControl(enableParentalControl)
                    .toSingle { MayRequirePinValidation<Boolean>(false, true) }
}
