/*
 * Does for onVoteUp what the vote-down wrapper does for onVoteDown: a () -> Unit bound to one
 * presenter that forwards each invoke to it.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class AudioshowDetailsPresenterOnVoteUp(presenter: AudioshowDetailsPresenter) : FunctionReference(0, presenter), () -> Unit {
    override fun invoke() {
        (receiver as AudioshowDetailsPresenter).onVoteUp()
    }

    override val name: String get() = "onVoteUp"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(AudioshowDetailsPresenter::class.java)

    /**
     * An empty parameter list and a V return, matching onVoteUp.
     */
    override fun getSignature(): String = "onVoteUp()V"

}
