/*
 * Exposes goToSubscriptions of a bound presenter as a no-argument function object; invoke forwards
 * the call, and the other members supply its reflective identity.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class AudioshowDetailsPresenterGoToSubscriptions(presenter: AudioshowDetailsPresenter) : FunctionReference(0, presenter), () -> Unit {
    override fun invoke() {
        (receiver as AudioshowDetailsPresenter).goToSubscriptions()
    }

    override val name: String get() = "goToSubscriptions"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(AudioshowDetailsPresenter::class.java)

    /**
     * V marks the void return, and the empty parentheses mark the lack of parameters.
     */
    override fun getSignature(): String = "goToSubscriptions()V"

}
