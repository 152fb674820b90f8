/*
 * A bound reference to onEulaAccepted: invoke calls it on the stored presenter, while name, owner
 * and signature identify that method to reflection.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class AudioshowDetailsPresenterOnEulaAccepted(presenter: AudioshowDetailsPresenter) : FunctionReference(0, presenter), () -> Unit {
    override fun invoke() {
        (receiver as AudioshowDetailsPresenter).onEulaAccepted()
    }

    override val name: String get() = "onEulaAccepted"

    /**
     * The owner is the presenter class itself, not a file facade.
     */
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(AudioshowDetailsPresenter::class.java)

    override fun getSignature(): String = "onEulaAccepted()V"

}
