/*
 * Builds a live stream of one featured product's details, with its content list and the user's
 * payment and subscription state merged in, and flags each value with whether the device is
 * offline. The product item is loaded through a cache, either from the API (optionally for a promo
 * code) or from an item already held. It is then combined with the content stream and a payment
 * stream whose timestamps decide whether a pending payment is still shown. The last merged item
 * and the last content chunk are kept in fields, so going offline, or coming back online, can
 * replay them at once.
 */
package com.talnemex.v3.interactors.products

import com.talnemex.api.ApiSubscriptions
import com.talnemex.api.TokenAuthenticator
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.entities.payments.PaymentStatusManager
import com.talnemex.v3.entities.payments.SubscriptionsManager
import com.talnemex.v3.entities.utils.OfflineUtil
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.items.ContentByProductSegment
import com.talnemex.v3.items.FeaturedProductCompactItem
import com.talnemex.v3.items.FeaturedProductDetailsItem
import com.talnemex.v3.items.FeaturedProductFullItem
import com.talnemex.v3.items.NamedItem
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.PendingPaymentPlan
import com.talnemex.v3.items.ProductPlans
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.items.WithTimestamp
import rx.Observable
import rx.Single
import rx.functions.Func2

class ObserveFeaturedProductDetailsInteractor private constructor(
    private val loadProduct: Single<FeaturedProductDetailsItem>,
    private var lastState: FeaturedProductDetailsItem? = null
) : ObservableInteractor<MayOfflineState<FeaturedProductDetailsItem?>, NoParams> {

    private val cache = RxSingleCache { loadProduct }
    private val getContent = GetContentByProductInteractor()
    /**
     * Starts as an empty chunk so the content stream emits immediately and combineLatest does not
     * wait for the content request before the first item appears.
     */
    private var lastContent: ItemsChunk<NamedItem, ContentByProductSegment> = ItemsChunk(emptyList())

    /**
     * When the promo or its id is null, no promo id reaches the API and the plain DTO mapping is
     * used.
     */
    constructor(productId: String, promo: PromoCodeItem? = null) : this(
        loadProduct = ApiSubscriptions().getFeaturedProduct(productId, promo?.id).map { productDto ->
            if (promo?.id == null) {
                FeaturedProductDetailsItem.fromDto(productDto)
            } else {
                FeaturedProductDetailsItem.fromDtoForPromo(productDto, promo)
            }
        }
    )

    constructor(product: FeaturedProductFullItem) : this(
        loadProduct = Single.just(FeaturedProductDetailsItem.fromFullItem(product))
    )

    constructor(product: FeaturedProductCompactItem) : this(
        loadProduct = Single.just(FeaturedProductDetailsItem.fromCompactItem(product))
    )

    /**
     * switchMap drops the online stream whenever the offline flag flips; offline emits the
     * remembered item, which is null if nothing has loaded yet, and distinctUntilChanged relies on
     * MayOfflineState equality to skip repeats.
     */
    override fun interact(params: NoParams): Observable<MayOfflineState<FeaturedProductDetailsItem?>> =
        OfflineUtil.observeOffline()
            .switchMap { isOffline ->
                if (isOffline) {
                    Observable.just(MayOfflineState(true, lastState))
                } else {
                    observeDetailsInternal().map { item -> MayOfflineState(false, item) }
                }
            }
            .distinctUntilChanged()

    private fun observeDetailsInternal() = cache.get().flatMapObservable { item ->
        Observable.combineLatest(
            getProductContent(item),
            observePlansAndSubscriptions(item.id, item.plans),
            Func2 { content: ItemsChunk<NamedItem, ContentByProductSegment>, paymentStatusData: PaymentStatusExtended ->
                item.copy(
                    subscription = paymentStatusData.subscription,
                    pendingPlan = paymentStatusData.pendingPlan,
                    paymentError = paymentStatusData.error,
                    content = content.items
                )
            }
        ).doOnNext {
            lastState = it
        }
    }.let {
        // Read when observeDetailsInternal is called, i.e. on each switch back online, so the
        // previous item is shown first while the cache and requests respond.
        val lastState = this.lastState
        if (lastState != null) {
            it.startWith(lastState)
        } else {
            it
        }
    }

    /**
     * Each new chunk replaces lastContent, so a later subscription starts from the most recent
     * content instead of the empty list.
     */
    private fun getProductContent(item: FeaturedProductDetailsItem) = getContent
        .interact(NamedItem(item.id, item.description.name))
        .toObservable()
        .startWith(lastContent)
        .doOnNext { lastContent = it }

    /**
     * Local to this call, so every new online period starts again from Idle.
     */
    private fun observePlansAndSubscriptions(productId: String, productPlans: ProductPlans): Observable<PaymentStatusExtended> {
        var lastPaymentStatus: PaymentStatus = PaymentStatus.Idle
        return Observable.combineLatest(
            PaymentStatusManager.observeProductStatus(productId),
            observeSubscription(productId),
            Func2 { status: WithTimestamp<PaymentStatus>, subscription: WithTimestamp<out SubscriptionItem?> ->
                val (subscriptionTimestamp, subscriptionData) = subscription
                // A pending status is kept until a subscription state newer than the status arrives
                if (subscriptionTimestamp >= status.timestamp || lastPaymentStatus !is PaymentStatus.Pending) {
                    // Example: a Pending status at time 10 is stored because the previous value
                    // was Idle; subscription snapshots stamped 5 then leave Pending in place even
                    // if the status changes, until a snapshot stamped 10 or later lets the current
                    // status replace it.
                    lastPaymentStatus = status.data
                }
                val pending = lastPaymentStatus as? PaymentStatus.Pending
                // While a payment is pending the subscription is hidden, so the item shows the
                // pending plan instead.
                val newSubscription = if (pending != null) null else subscriptionData
                // Null when nothing is pending or when the pending plan id is not among this
                // product's plans.
                val pendingPlan = productPlans.plans
                    .find { it.id == pending?.planId }
                    ?.let(::PendingPaymentPlan)
                val error = lastPaymentStatus as? PaymentStatus.Error
                PaymentStatusExtended(pendingPlan, newSubscription, error)
            }
        )
    }

    /**
     * Each subscriptions-changed tick refetches; switchMap abandons a fetch from an earlier tick,
     * and an unauthorized user gets a null subscription stamped with the tick's timestamp.
     */
    private fun observeSubscription(productId: String) =
        SubscriptionsManager.observeSubscriptionsChanged()
            .switchMap { timestamp ->
                if (TokenAuthenticator.getInstance().isUserAuthorized) {
                    getProductSubscription(productId)
                        .map { WithTimestamp(timestamp, it) }
                        .toObservable()
                        .flatMap { subscription ->
                            checkUnsubscribing(subscription)
                        }
                } else {
                    Observable.just(WithTimestamp(timestamp, null))
                }
            }
            .distinctUntilChanged()

    private fun checkUnsubscribing(subscription: WithTimestamp<SubscriptionItem?>): Observable<WithTimestamp<SubscriptionItem?>> {
        val subscriptionValue = subscription.data
        return if (subscriptionValue != null) {
            // The subscription is re-emitted on every change of the pending-unsubscriptions set,
            // flagged as canceling while its id is in that set.
            SubscriptionsManager.observePendingUnsubscriptions()
                .map { withTimestamp ->
                    subscription.copy(data = subscriptionValue.copy(cancelingInProgress = withTimestamp.data.contains(subscriptionValue.id)))
                }
        } else {
            Observable.just(subscription)
        }
    }

    /**
     * Keeps the first subscription whose product id matches, or null when none does.
     */
    private fun getProductSubscription(productId: String) =
        ApiSubscriptions().getSubscriptions().map { response ->
            SubscriptionItem.fromDtos(response, true).firstOrNull { it.product.id == productId }
        }

    /**
     * Carries the three payment-derived values that observeDetailsInternal copies into the product
     * item.
     */
    private data class PaymentStatusExtended(
        val pendingPlan: PendingPaymentPlan?,
        val subscription: SubscriptionItem?,
        val error: PaymentStatus.Error?
    )
}
