/*
 * Adapts showProductDetails of a presenter into a (ProductItem) -> Unit callback, passing each
 * ProductItem on to that presenter unchanged.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.v3.items.ProductItem
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Arity 1 matches the single ProductItem parameter.
 */
internal class AudioshowDetailsPresenterShowProductDetails(presenter: AudioshowDetailsPresenter) : FunctionReference(1, presenter), (ProductItem) -> Unit {
    override fun invoke(p1: ProductItem) {
        (receiver as AudioshowDetailsPresenter).showProductDetails(p1)
    }

    override val name: String get() = "showProductDetails"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(AudioshowDetailsPresenter::class.java)

    /**
     * ProductItem lives in com.talnemex.v3.items, so its descriptor uses that package path.
     */
    override fun getSignature(): String = "showProductDetails(Lcom/talnemex/v3/items/ProductItem;)V"

}
