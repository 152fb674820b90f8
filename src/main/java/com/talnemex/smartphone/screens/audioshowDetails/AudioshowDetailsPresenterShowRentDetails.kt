/*
 * Binds showRentDetails of one presenter as a (PaymentPlan.RentPlan) -> Unit callback, forwarding
 * each rent plan it receives to that presenter.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.v3.items.PaymentPlan
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Arity 1 records the single RentPlan parameter.
 */
internal class AudioshowDetailsPresenterShowRentDetails(presenter: AudioshowDetailsPresenter) : FunctionReference(1, presenter), (PaymentPlan.RentPlan) -> Unit {
    override fun invoke(p1: PaymentPlan.RentPlan) {
        (receiver as AudioshowDetailsPresenter).showRentDetails(p1)
    }

    override val name: String get() = "showRentDetails"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(AudioshowDetailsPresenter::class.java)

    /**
     * RentPlan is nested in PaymentPlan, hence the escaped dollar sign in its binary name.
     */
    override fun getSignature(): String = "showRentDetails(Lcom/talnemex/v3/items/PaymentPlan\$RentPlan;)V"

}
