/*
 * Exposes onPartPlayClick of one presenter as (AudioshowDetailsItem.Part) -> Unit, so it can be
 * handed over as a plain callback.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class AudioshowDetailsPresenterOnPartPlayClick(presenter: AudioshowDetailsPresenter) : FunctionReference(1, presenter), (AudioshowDetailsItem.Part) -> Unit {
    override fun invoke(p1: AudioshowDetailsItem.Part) {
        (receiver as AudioshowDetailsPresenter).onPartPlayClick(p1)
    }

    override val name: String get() = "onPartPlayClick"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(AudioshowDetailsPresenter::class.java)

    /**
     * The descriptor names the Part parameter and a void return; it must agree with the real
     * method for reflection to find it.
     */
    override fun getSignature(): String = "onPartPlayClick(Lcom/talnemex/smartphone/screens/audioshowDetails/AudioshowDetailsItem\$Part;)V"

}
