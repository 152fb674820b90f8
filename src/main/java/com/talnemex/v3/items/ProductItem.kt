package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.subscriptions.ProductDto

import java.io.Serializable

/**
 * [id] - product id
 * [name] - product name
 * [productPlans] - product plan items
 * [images] - product image
 * [pending] - flag that indicates whether purchase is pending at the moment
 */
data class ProductItem(
        override val id: String,
        val name: String,
        val productPlans: ProductPlans,
        val images: Image? = null,
        val paymentStatus: PaymentStatus = PaymentStatus.Idle) : WithId, Serializable {

    /**
     * Computed once at construction, so a copy with a new paymentStatus recomputes it, while
     * mutation cannot.
     */
    val pending: Boolean = paymentStatus is PaymentStatus.Pending

    /**
     * Null unless the status is an Error, letting callers show an error without a type check.
     */
    val paymentError: PaymentStatus.Error? = paymentStatus as? PaymentStatus.Error

    companion object {
        /**
         * A missing name becomes an empty string so name stays non-null; images are never set from
         * the DTO.
         */
        fun fromDto(data: ProductDto) = ProductItem(
                id = data.id,
                name = data.name ?: "",
                productPlans = ProductPlans.fromDto(data.plans),
                images = null
        )

        /**
         * Same as fromDto, but plans are built with the promo code applied.
         */
        fun fromDtoWithPromo(data: ProductDto, promo: PromoCodeItem) = ProductItem(
                id = data.id,
                name = data.name ?: "",
                productPlans = ProductPlans.fromDtoWithPromo(data.plans, promo),
                images = null
        )
    }
}
