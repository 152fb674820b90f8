/*
 * Turns onPartDownloadClick of a presenter into a (Part) -> Unit value; invoke passes its argument
 * straight through to the bound presenter.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class AudioshowDetailsPresenterOnPartDownloadClick(presenter: AudioshowDetailsPresenter) : FunctionReference(1, presenter), (AudioshowDetailsItem.Part) -> Unit {
    override fun invoke(p1: AudioshowDetailsItem.Part) {
        (receiver as AudioshowDetailsPresenter).onPartDownloadClick(p1)
    }

    override val name: String get() = "onPartDownloadClick"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(AudioshowDetailsPresenter::class.java)

    /**
     * The L and ; wrap the class reference, and \$ yields the literal dollar sign of the nested
     * Part class.
     */
    override fun getSignature(): String = "onPartDownloadClick(Lcom/talnemex/smartphone/screens/audioshowDetails/AudioshowDetailsItem\$Part;)V"

}
