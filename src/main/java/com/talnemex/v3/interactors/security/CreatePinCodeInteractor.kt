/*
 * Creates a new PIN and, when built with the flag set, then turns parental control on. concatWith
 * starts the second step only after PIN creation completes, and an error in creation stops it.
 */
package com.talnemex.v3.interactors.security

import com.talnemex.mvp.interactors.CompletableInteractor
import com.talnemex.v3.entities.SecurityManager
import rx.Completable

class CreatePinCodeInteractor(
        private val enableParentalControlWhenPinCreated: Boolean
) : CompletableInteractor<String> {
    override fun interact(params: String) =
            SecurityManager.createNewPin(params)
                    .concatWith(
                            if (enableParentalControlWhenPinCreated) {
                                SecurityManager.changeParentalControl(true)
                            } else {
                                Completable.complete()
                            }
                    )
}
