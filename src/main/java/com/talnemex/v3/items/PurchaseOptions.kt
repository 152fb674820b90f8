/*
 * Holds the ways a piece of content can be bought (subscription, rent, purchase, by seasons) with
 * a minimum price for each. It also keeps the product identities used to look up payment status
 * and the single status picked from them. build assembles everything from product lists, content
 * info and price lists. copyWithUpdatedStatuses later re-picks the status from a new status map
 * over the same identities and leaves every other field unchanged.
 */
package com.talnemex.v3.items

import com.talnemex.v3.entities.payments.ProductIdentity
import java.io.Serializable

data class PurchaseOptions(
    val subscriptionOptions: Subscription?,
    val rentMinPrice: SimplePrice?,
    val purchaseMinPrice: SimplePrice?,
    val bySeasonsMinPrice: SimplePrice?,
    val paymentStatus: PaymentStatus?,
    val productIdentities: List<ProductIdentity>,
    val seasons: List<ContentToPurchase.Season>,
    val products: List<ProductItem>,
    val rentsTvod: List<PaymentPlan.RentPlan>,
    val rentsEst: List<PaymentPlan.RentPlan>
) : Serializable {

    /**
     * onlyProduct is non-null only when build saw exactly one subscription product.
     */
    data class Subscription(val price: SimplePrice, val onlyProduct: ProductItem?) : Serializable

    /**
     * Counts the non-null price options, for example subscription plus rent gives 2, which is
     * true.
     */
    val hasMoreThanOneOption by lazy {
        listOfNotNull(subscriptionOptions, rentMinPrice, purchaseMinPrice, bySeasonsMinPrice).size > 1
    }

    /**
     * Null gives false; any non-Error status gives true, and statuses stored by build or
     * copyWithUpdatedStatuses are never Idle.
     */
    val hasPendingStatus by lazy { paymentStatus?.let { it !is PaymentStatus.Error } ?: false }

    /**
     * Identities with no map entry are skipped, and the first non-Idle status in identity order
     * wins; if there is none, the status becomes null.
     */
    fun copyWithUpdatedStatuses(statuses: Map<ProductIdentity, PaymentStatus>): PurchaseOptions =
        copy(
            paymentStatus = productIdentities
                .mapNotNull { statuses[it] }
                .firstOrNull { it != PaymentStatus.Idle }
        )

    companion object {
        fun build(
            products: List<ProductItem>,
            seasonsProducts: List<ProductItem>,
            statuses: Map<ProductIdentity, PaymentStatus>,
            content: PlayableContentInfo,
            minRentPrices: List<SimplePrice>,
            minPurchasePrices: List<SimplePrice>,
            minSeasonPrices: List<SimplePrice>,
            rentsTvod: List<PaymentPlan.RentPlan>,
            rentsEst: List<PaymentPlan.RentPlan>
        ): PurchaseOptions {
            // With two or more products, or none, this is null.
            val oneOnlyProduct = products.firstOrNull().takeIf { products.size == 1 }
            // Products without a best plan or price are skipped before taking the minimum.
            val minSubscriptionPrice = products
                .mapNotNull { product -> product.productPlans.bestPlan?.price?.simple() }
                .let { SimplePrice.minPrice(it) }
            // Best prices of season products are merged with minSeasonPrices before taking one
            // minimum.
            val minBySeasonsPrice = seasonsProducts
                .mapNotNull { product -> product.productPlans.bestPlan?.price?.simple() }
                .let { SimplePrice.minPrice(it + minSeasonPrices) }

            val toPurcharsableContent = content.seasonsToPurchase.orEmpty() + listOfNotNull(content.contentToPurchase)
            // The order is subscriptions, then season products, then purchasable content, so an
            // earlier non-Idle status takes precedence.
            val identities = products.map { product -> ProductIdentity.Subscription(product.id) } +
                    seasonsProducts.map { product -> ProductIdentity.Subscription(product.id) } +
                    toPurcharsableContent.map { purchase -> ProductIdentity.Purchase(purchase.id) }

            return PurchaseOptions(
                minSubscriptionPrice?.let { Subscription(it, oneOnlyProduct) },
                minRentPrices.firstOrNull(),
                minPurchasePrices.firstOrNull(),
                minBySeasonsPrice,
                identities.mapNotNull { statuses[it] }.firstOrNull { it != PaymentStatus.Idle },
                identities,
                content.seasonsToPurchase.orEmpty(),
                products + seasonsProducts,
                rentsTvod,
                rentsEst
            )
        }
    }
}
