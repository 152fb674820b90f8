/*
 * Wraps onAdultCheckAccepted of one presenter as a () -> Unit callback, so code that only takes a
 * function type can reach that presenter method.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class AudioshowDetailsPresenterOnAdultCheckAccepted(presenter: AudioshowDetailsPresenter) : FunctionReference(0, presenter), () -> Unit {
    /**
     * Every call runs against the presenter given at construction; the wrapper keeps no other
     * state.
     */
    override fun invoke() {
        (receiver as AudioshowDetailsPresenter).onAdultCheckAccepted()
    }

    override val name: String get() = "onAdultCheckAccepted"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(AudioshowDetailsPresenter::class.java)

    override fun getSignature(): String = "onAdultCheckAccepted()V"

}
