/*
 * Builds the payment methods offered for a plan. The raw method list comes from the server and is
 * cached for five minutes. getMethods maps each raw entry by its type string to an item and drops
 * unknown types. It then appends one item derived from the plan itself. Any card change resets the
 * cache, so the next call fetches the list again.
 */
package com.talnemex.v3.entities.payments

import com.talnemex.api.ApiSubscriptions
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.entities.CardsManager
import com.talnemex.v3.items.PlanItem
import com.talnemex.v3.items.payments.CashPaymentMethod
import com.talnemex.v3.items.payments.ExistingCardPaymentMethodItem
import com.talnemex.v3.items.payments.PaymentMethodItem
import rx.Single
import java.util.concurrent.TimeUnit

object PaymentMethodsManager {
    /**
     * getPaymentMethods runs again once the cached value is CONFIG_EXPIRATION_MINUTES old, or after
     * reset.
     */
    private val cache = RxSingleCache(resetByTimeoutMs = TimeUnit.MINUTES.toMillis(CONFIG_EXPIRATION_MINUTES)) {
        // Runs only when the cache is empty, expired or reset. It unwraps the response's data and
        // turns the observable into a Single.
        ApiSubscriptions().paymentMethods
            .map { it.data }
            .toSingle()
    }

    /**
     * The init block runs the first time the object is used, so card changes are watched from then
     * on. Each change drops the cached list.
     */
    init {
        CardsManager.observeCardsChanges().subscribeBy(onNext = { clean() })
    }

    /**
     * The plan-derived item is always added after the server methods. The list therefore holds at
     * least that one entry, even when the server returns none.
     */
    fun getMethods(plan: PlanItem): Single<List<PaymentMethodItem>> =
        cache.get()
            .map { methods ->
                methods.mapNotNull { method ->
                    when (method.type) {
                        "cash" -> {
                            CashPaymentMethod.fromData(
                                data = method,
                                phase = plan.primaryPhase,
                                trialDuration = plan.trialDuration
                            )
                        }
                        "existing_card" -> {
                            ExistingCardPaymentMethodItem.fromData(
                                data = method,
                                phase = plan.primaryPhase,
                                trialDuration = plan.trialDuration
                            )
                        }
                        else            -> null
                    }
                } + PaymentMethodItem.fromData(plan)
            }

    /**
     * After reset, the next getMethods reloads from the server instead of using the cached list.
     */
    fun clean() {
        cache.reset()
    }
}

/**
 * Converted to milliseconds for the cache timeout, so 5 gives 300000 ms.
 */
private const val CONFIG_EXPIRATION_MINUTES = 5L
