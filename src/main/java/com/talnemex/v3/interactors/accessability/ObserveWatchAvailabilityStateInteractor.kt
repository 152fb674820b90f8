/*
 * Decides, as a live stream of states, whether a playable item can be watched now. Checks run in a
 * fixed order, and each step either emits a blocking state or switches to the next: authorization
 * and EULA (skipped for trailers), platform, live blackouts for channels, age and parental rules,
 * then a server access check. When access is denied, subscriptions, products and payment statuses
 * are combined to report either an unpaid subscription or the products to offer. Two mutable
 * fields carry state across calls: the last emitted state with its params, and the content whose
 * PIN check was last cleared.
 */
package com.talnemex.v3.interactors.accessability

import com.talnemex.api.Api
import com.talnemex.api.ApiSubscriptions
import com.talnemex.api.Ntp
import com.talnemex.api.TokenAuthenticator
import com.talnemex.app.TvApplication
import com.talnemex.cache.BlackoutsCache
import com.talnemex.cache.ProfileCache
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.utils.ConfigManager
import com.talnemex.utils.EulaAcceptedPreference
import com.talnemex.utils.SentenceWithLinksFactory
import com.talnemex.v3.entities.PinVerificationManager
import com.talnemex.v3.entities.SecurityManager
import com.talnemex.v3.entities.WatchProgressCache
import com.talnemex.v3.entities.payments.PaymentStatusManager
import com.talnemex.v3.entities.payments.SubscriptionsManager
import com.talnemex.v3.entities.utils.AuthStatus
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.PlayableContentInfo
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.items.WatchAvailabilityState
import com.talnemex.v3.items.WithTimestamp

import rx.Observable
import rx.schedulers.Schedulers

/**
 * An instance keeps state between interact calls, so subscribing again with equal params starts
 * from the last known state rather than Loading.
 */
class ObserveWatchAvailabilityStateInteractor : ObservableInteractor<WatchAvailabilityState, PlayableContentInfo> {
    /**
     * Starts with a null key, and params is non-null, so the first call always begins with
     * Loading.
     */
    private var lastState: Pair<PlayableContentInfo?, WatchAvailabilityState> = null to WatchAvailabilityState.Loading
    /**
     * Written only when the PIN check is not required and read when it becomes required again, so
     * it depends on that call order.
     */
    private var lastContentIdWithVerifiedPin: String? = null

    override fun interact(params: PlayableContentInfo): Observable<WatchAvailabilityState> {
        // Trailers skip the authorization and EULA steps and go straight to the platform check.
        val availabilityCheck = if (params.content.type == PlayableContent.Type.TRAILER) {
            observePlatformRestrictions(params)
        } else {
            observeAuthEulaAndPlatformRestrictions(params)
        }
        // If the previous stream for equal params last emitted ReadyToWatch, a new stream emits
        // ReadyToWatch first instead of Loading.
        val initialState = lastState.takeIf { it.first == params }?.second ?: WatchAvailabilityState.Loading
        // doOnNext runs before distinctUntilChanged, so lastState records every state, including
        // the start value and repeats that are then dropped.
        return availabilityCheck
            .startWith(initialState)
            .doOnNext { lastState = params to it }
            .distinctUntilChanged()
    }

    private fun observeAuthEulaAndPlatformRestrictions(content: PlayableContentInfo): Observable<WatchAvailabilityState> =
        AuthStatus.observeNeedAuth().switchMap { isAuthorizationNeed ->
            when {
                // Free content passes even when authorization is needed.
                isAuthorizationNeed && !content.free -> Observable.just<WatchAvailabilityState>(WatchAvailabilityState.AuthRequired)
                // Users who are not authorized must accept the EULA; authorized users skip that
                // step.
                !TokenAuthenticator.getInstance().isUserAuthorized -> observeEulaAcceptance(content)
                else -> observePlatformRestrictions(content)
            }
        }

    private fun observeEulaAcceptance(content: PlayableContentInfo): Observable<WatchAvailabilityState> {
        // switchMap drops a pending config request as soon as acceptance changes to true.
        return EulaAcceptedPreference.observe().switchMap { isAccepted ->
            if (isAccepted) {
                observePlatformRestrictions(content)
            } else {
                // The config is loaded only to build the EULA sentence for the blocking state.
                ConfigManager.getInstance().configAsync
                    .map {
                        val eulaDescription =
                            SentenceWithLinksFactory.getInstance().createEulaToWatchSentence(it)
                        WatchAvailabilityState.EulaAcceptanceRequired(eulaDescription)
                    }
            }
        }
    }

    private fun observePlatformRestrictions(
        content: PlayableContentInfo
    ): Observable<WatchAvailabilityState> {
        // The list must contain exactly "android"; otherwise the whole list is reported.
        if (!content.platforms.contains("android"))
            return Observable.just(WatchAvailabilityState.RestrictedForPlatform(content.platforms))
        return observeBlackouts(content)
    }

    private fun observeBlackouts(info: PlayableContentInfo): Observable<WatchAvailabilityState> {
        // Blackouts are checked only for channels.
        if (info.content.type != PlayableContent.Type.CHANNEL) return observeAgeRestrictions(info)

        // Time is read once, when this method runs, so a blackout that starts later is not
        // detected by the same stream.
        val now = Ntp.getInstance(TvApplication.getInstance()).currentTimeMillis
        return BlackoutsCache.getLiveBlackouts(info.content.id).toObservable().flatMap { blackouts ->
            blackouts.firstOrNull { it.startAt < now && now < it.endAt }?.let {
                Observable.just<WatchAvailabilityState>(WatchAvailabilityState.Unavailable(it.message))
            } ?: observeAgeRestrictions(info)
        }
    }

    private fun observeAgeRestrictions(content: PlayableContentInfo): Observable<WatchAvailabilityState> {
        // Content not flagged as possibly inappropriate goes straight to the access check.
        if (!content.mayBeInappropriate) return observeAccessibility(content)
        return SecurityManager.observeSecuritySettings().switchMap { settings ->
            if (settings?.parentalControlEnabled == true && settings.pinEnabled) {
                observeAccessibility(content)
            } else {
                ProfileCache.observeAdult().flatMap {
                    when (it) {
                        // A null adult flag means the answer is unknown, so the user is asked
                        // rather than blocked.
                        null -> Observable.just<WatchAvailabilityState>(
                            WatchAvailabilityState.AdultCheckRequired(ProfileCache.adultMinAge)
                        )
                        false -> Observable.just<WatchAvailabilityState>(
                            WatchAvailabilityState.BlockedByAgeRestriction(ProfileCache.adultMinAge)
                        )
                        true -> observeAccessibility(content)
                    }
                }
            }
        }
    }

    /**
     * Each subscriptions change triggers a new server check, and switchMap drops any check still
     * running.
     */
    private fun observeAccessibility(params: PlayableContentInfo): Observable<WatchAvailabilityState> =
        SubscriptionsManager.observeSubscriptionsChanged().observeOn(Schedulers.computation())
            .switchMap {
                val api = Api()
                // A failed check counts as access allowed, so network errors do not block
                // playback.
                api.checkIsAccessAllowed(params.content).onErrorReturn { true }.toObservable()
            }.distinctUntilChanged().switchMap { isAccessAllowed ->
                when {
                    // combineLatest emits only after both the PIN flag and the progress have
                    // emitted, then again on every change of either.
                    isAccessAllowed -> Observable.combineLatest(
                        observePinVerificationRequired(params),
                        observeWatchPercents(params),
                        WatchAvailabilityState::ReadyToWatch
                    )
                    else -> observeSubscriptionsRequirements(params)
                }
            }

    private fun observeWatchPercents(info: PlayableContentInfo): Observable<Int?> {
        // Only movies and episodes report watch progress; every other type gets null.
        if (info.content.type != PlayableContent.Type.MOVIE && info.content.type != PlayableContent.Type.EPISODE)
            return Observable.just<Int?>(null)

        return WatchProgressCache
            .observeProgresses(listOf(info.content.id))
            .map { it[info.content.id] }
    }

    /**
     * Ask pin verification once for parental control, again for each new content:
     * a new pin is demanded when the user starts to watch another content
     * while access to the previous one is unlocked.
     */
    private fun observePinVerificationRequired(info: PlayableContentInfo): Observable<Boolean> =
        if (!info.mayBeInappropriate) {
            Observable.just(false)
        } else {
            PinVerificationManager.observeIsPinCheckRequiredForParentalControl().map {
                if (!it) {
                    // Example: content A is opened while no PIN is needed, so A is stored; later,
                    // when a PIN is needed, A still gives false and another content B gives true.
                    lastContentIdWithVerifiedPin = info.content.id
                    false
                } else {
                    info.content.id != lastContentIdWithVerifiedPin
                }
            }
        }

    private fun observeSubscriptionsRequirements(content: PlayableContentInfo): Observable<WatchAvailabilityState> {
        // Products are fetched once for each call of this method, not on each subscriptions
        // change.
        val products = ApiSubscriptions().getProducts(content.idsForProducts).map { dtos ->
            dtos.map { ProductItem.fromDto(it) }
        }.toObservable()

        // An empty id list skips the request and uses an empty list.
        val irrelevantProducts = if (content.idsForIrrelevantProducts.isEmpty()) {
            Observable.just(emptyList<ProductItem>())
        } else {
            ApiSubscriptions().getProducts(content.idsForIrrelevantProducts).map { dtos ->
                dtos.map { ProductItem.fromDto(it) }
            }.toObservable()
        }

        val subscriptionsWithTimestamp = observeSubscriptions()
        val productStatuses = PaymentStatusManager.observeProductsStatuses()

        // The map is shared by every emission of this combineLatest, so statuses build up until a
        // newer subscriptions snapshot clears them.
        val statuses = HashMap<String, PaymentStatus>()

        return Observable.combineLatest(
            subscriptionsWithTimestamp,
            products,
            irrelevantProducts,
            productStatuses
        ) { subscriptions, products, irrelevantProducts, statusesWithTimestamp ->
            if (subscriptions.timestamp >= statusesWithTimestamp.timestamp) {
                // subscriptions are not older than the payment statuses, so the kept statuses are obsolete
                statuses.clear()
            }
            // Newer statuses overwrite older ones with the same product id.
            statuses.putAll(statusesWithTimestamp.data)

            val productIds = products.map { it.id }.toSet()

            // An active subscription without granted access and with a pending or failed payment is shown as unpaid
            val subscription = subscriptions.data.firstOrNull {
                val status = statuses[it.product.id]
                val is3ds = status is PaymentStatus.Pending
                val hasError = status is PaymentStatus.Error
                // Only subscriptions for this content's products count; irrelevant products are
                // never reported as unpaid.
                it.product.id in productIds && (is3ds || hasError) && it.isActiveOrAccessible && !it.isAccessGranted
            }

            // The first matching subscription wins; with no match, the products to buy are
            // reported.
            subscription?.let(WatchAvailabilityState::UnpaidSubscription) ?: run {
                subscriptionRequired(productIds, products, irrelevantProducts, statuses)
            }
        }
    }

    private fun subscriptionRequired(
        productIds: Set<String>,
        products: List<ProductItem>,
        irrelevantProducts: List<ProductItem>,
        statuses: Map<String, PaymentStatus>
    ): WatchAvailabilityState.SubscriptionRequired {
        // Irrelevant products are appended after the main ones, leaving out ids already present,
        // and each product gets its known status or Idle.
        val products = (products + irrelevantProducts
            .filter { it.id !in productIds })
            .map { it.copy(paymentStatus = statuses[it.id] ?: PaymentStatus.Idle) }

        val pendingProducts = products.filter { it.pending }
        // Example: with three products and one pending, only the pending one is offered; with none
        // pending, all three are offered.
        val notSubscribedProducts = pendingProducts.ifEmpty { products }
        return WatchAvailabilityState.SubscriptionRequired(notSubscribedProducts)
    }

    private fun observeSubscriptions(): Observable<WithTimestamp<List<SubscriptionItem>>> {
        // The timestamp from each change event is attached so it can be compared with the payment
        // status timestamp in observeSubscriptionsRequirements.
        return SubscriptionsManager.observeSubscriptionsChanged().switchMap { timestamp ->
            ApiSubscriptions().getSubscriptions()
                .map { subs ->
                    SubscriptionItem.fromDtos(subs)
                }
                .map {
                    WithTimestamp(timestamp, it)
                }
                .toObservable()
        }
    }
}
