/*
 * Wraps onAdultCheckDeclined the same way: a zero-arity bound reference whose invoke forwards to
 * the presenter and whose metadata names that method.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class AudioshowDetailsPresenterOnAdultCheckDeclined(presenter: AudioshowDetailsPresenter) : FunctionReference(0, presenter), () -> Unit {
    override fun invoke() {
        (receiver as AudioshowDetailsPresenter).onAdultCheckDeclined()
    }

    override val name: String get() = "onAdultCheckDeclined"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(AudioshowDetailsPresenter::class.java)

    /**
     * The descriptor must match the real method, since reflection resolves the target by this name
     * and signature.
     */
    override fun getSignature(): String = "onAdultCheckDeclined()V"

}
