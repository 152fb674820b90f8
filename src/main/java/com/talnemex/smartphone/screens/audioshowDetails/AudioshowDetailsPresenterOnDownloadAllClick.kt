/*
 * Lets onDownloadAllClick of a presenter be passed around as a () -> Unit; invoke forwards with no
 * arguments and returns nothing.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Arity 0 records that the target takes no parameters.
 */
internal class AudioshowDetailsPresenterOnDownloadAllClick(presenter: AudioshowDetailsPresenter) : FunctionReference(0, presenter), () -> Unit {
    override fun invoke() {
        (receiver as AudioshowDetailsPresenter).onDownloadAllClick()
    }

    override val name: String get() = "onDownloadAllClick"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(AudioshowDetailsPresenter::class.java)

    override fun getSignature(): String = "onDownloadAllClick()V"

}
