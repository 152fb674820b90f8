/*
 * Connects to the Google Play billing client, starts subscription purchases and sends each
 * resulting purchase to PaymentsManager for validation. One lazily created BillingClient is
 * shared: connectAndCheckStatus starts a connection on every call, and runOnUiWithConnectedService
 * posts work to the UI thread and runs it only when setup reports OK. startPayment records the
 * chosen product and plan under the SKU in pendingPayments, and the purchases-updated listener
 * takes that entry out and passes it, with the purchase, to validateInApp. Whenever the authorized
 * user's profile id changes, that user's owned subscriptions are queried and validated, and the
 * last validated id is kept in a preference.
 */
package com.talnemex.v3.entities.payments.inapp

import android.support.annotation.UiThread
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.talnemex.api.TokenAuthenticator
import com.talnemex.app.TvApplication
import com.talnemex.cache.ProfileCache
import com.talnemex.kotlin.extensions.rx.SingleKt
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.tools.preferences.StringPreference
import com.talnemex.utils.ConnectionManager
import com.talnemex.utils.LogTv
import com.talnemex.utils.ThreadUtils
import com.talnemex.utils.lifecycle.LastStartedActivityLink
import com.talnemex.v3.entities.payments.PaymentsManager
import com.talnemex.v3.entities.utils.AuthStatus
import com.talnemex.v3.items.PlanItem
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.payments.InAppPaymentMethod
import java.util.concurrent.ConcurrentHashMap
import rx.Completable
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Manages in-app payments to Google Play
 */
object InAppBilling {
    /**
     * Receives results of launchBillingFlow. Only OK or ITEM_ALREADY_OWNED with a non-null list
     * leads to validation. The pending entry is removed before validating, so a later update for
     * the same SKU is validated with null product and plan, as is a purchase no startPayment call
     * recorded.
     */
    private val listener = PurchasesUpdatedListener { responseCode, purchases ->
        LogTv.d(this, "purchasesUpdated", responseCode)
        if ((responseCode == BillingClient.BillingResponse.OK || responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED)
                && purchases != null) {
            purchases.forEach { purchase ->
                val pendingPayment = pendingPayments[purchase.sku]
                pendingPayments.remove(purchase.sku)
                validateInApp(purchase, pendingPayment)
                        .subscribeBy(onComplete = {})
            }
        }
    }

    /**
     * Reads false both while unchecked (null) and after a check that did not return OK.
     */
    val serviceAvailable: Boolean
        get() = billingServiceAvailable == true

    private val lastValidatedUser = StringPreference("last_user_with_checked_inapp")
    private var clientInternal: BillingClient? = null
    /**
     * Null means not yet checked, which lets checkServiceBillingAvailabilityIfNeeded start a
     * check; nothing in this object sets it back to null.
     */
    private var billingServiceAvailable: Boolean? = null
    /**
     * Non-null while waiting to be online, so repeated calls do not start a second wait.
     */
    private var availabilityCheckSubscription: Subscription? = null
    /**
     * Keyed by SKU, so a second successful startPayment for the same SKU replaces the first
     * product and plan.
     */
    private val pendingPayments = ConcurrentHashMap<String, Processing>()

    internal class Processing(val product: ProductItem, val plan: PlanItem)

    /**
     * startWith emits once at first access to this object, so an already signed-in user is checked
     * without waiting for a change. switchMap drops an older profile lookup when a newer event
     * arrives, and distinctUntilChanged stops the same id, e.g. "a" then "a", from validating
     * twice.
     */
    init {
        AuthStatus.observeUserChanges()
                .startWith(System.currentTimeMillis())
                .filter { TokenAuthenticator.getInstance().isUserAuthorized }
                .switchMap {
                    ProfileCache.getCurrentProfile().toObservable()
                }
                .map { it?.id }
                .distinctUntilChanged()
                .subscribeBy(onNext = { validatePurchasesForUser(it) })
    }

    fun checkServiceBillingAvailabilityIfNeeded() {
        if (availabilityCheckSubscription == null && billingServiceAvailable == null) {
            availabilityCheckSubscription = ConnectionManager.getInstance()
                    .waitUntilOnline()
                    .subscribeBy(onComplete = {
                        connectAndCheckStatus { _, result ->
                            billingServiceAvailable = result == BillingClient.BillingResponse.OK
                        }
                        availabilityCheckSubscription = null
                    })
        }
    }

    fun startPayment(product: ProductItem, plan: PlanItem, method: InAppPaymentMethod) {
        val activity = LastStartedActivityLink.getActivity()
        // With no started activity, or one that is finishing, the payment is not started.
        if (activity != null && !activity.isFinishing) {
            runOnUiWithConnectedService { client ->
                LogTv.d(this, "startPayment")
                val result = client.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                        .setSku(method.sku)
                        .setType(BillingClient.SkuType.SUBS)
                        .build())
                // The product and plan are stored only when the launch returned OK, so the
                // listener can match the later purchase by SKU.
                if (result == BillingClient.BillingResponse.OK) {
                    pendingPayments[method.sku] = Processing(product, plan)
                }
            }
        }
    }

    fun disconnect() {
        LogTv.d(this, "disconnect")
        // A client that is not ready is kept and reused by the next connectAndCheckStatus.
        if (clientInternal?.isReady == true) {
            clientInternal?.endConnection()
            clientInternal = null
        }
    }

    /**
     * Resetting the stored user first makes the id check in validatePurchasesForUser pass even for
     * the same user.
     */
    fun forceValidatePruchases() {
        ProfileCache.getCurrentProfile()
                .subscribeBy(onSuccess = {
                    lastValidatedUser.resetDefault()
                    validatePurchasesForUser(it?.id)
                })
    }

    internal fun validatePurchasesForUser(userId: String?) {
        // Null or blank ids and the user already validated are skipped.
        if (userId?.isNotBlank() == true && userId != lastValidatedUser.value) {
            runOnUiWithConnectedService { client ->
                LogTv.d(this, "load products for new user")
                SingleKt.createBy { client.queryPurchases(BillingClient.SkuType.SUBS) }
                        .flatMapObservable { purchaseResult ->
                            LogTv.d(this, "products loaded with code", purchaseResult.responseCode)
                            if (purchaseResult.responseCode == BillingClient.BillingResponse.OK && purchaseResult.purchasesList != null) {
                                LogTv.d(this, "loaded ${purchaseResult.purchasesList.size} products")
                                Observable.from(purchaseResult.purchasesList)
                            } else {
                                // A non-OK code or null list still completes, so the user is
                                // recorded as validated with nothing checked.
                                Observable.empty()
                            }
                        }
                        .doOnError {
                            LogTv.d(this, "load products for new user: error", it)
                        }
                        .flatMap {
                            validateInApp(it, null).toObservable<Any>()
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnCompleted {
                            // Stored only when every validation completes; an error skips it, so
                            // the next trigger for this user tries again.
                            lastValidatedUser.setValue(userId)
                        }
                        .subscribeBy(onNext = {})
            }
        }
    }

    /**
     * A null pending passes null product and plan to PaymentsManager.
     */
    internal fun validateInApp(purchase: Purchase, pending: Processing?): Completable {
        LogTv.d(this, "validateInApp", purchase.sku)
        return PaymentsManager.validateInApp(
                purchase.originalJson,
                purchase.signature,
                pending?.product,
                pending?.plan
        )
    }

    /**
     * If setup returns anything other than OK, the task is dropped without notice.
     */
    private fun runOnUiWithConnectedService(task: (BillingClient) -> Unit) {
        ThreadUtils.postOnUiThread {
            connectAndCheckStatus { client, status ->
                if (status == BillingClient.BillingResponse.OK) {
                    task.invoke(client)
                }
            }
        }
    }

    /**
     * Creates the client on first use, then calls startConnection on every call and hands the
     * setup code to checkStatus. A disconnect is only logged.
     */
    @UiThread
    internal fun connectAndCheckStatus(checkStatus: (BillingClient, Int) -> Unit) {
        if (clientInternal == null) {
            clientInternal = createClient()
        }
        clientInternal?.let {
            it.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(responseCode: Int) {
                    LogTv.d(this, "onConnected", responseCode)
                    checkStatus.invoke(it, responseCode)
                }

                override fun onBillingServiceDisconnected() {
                    LogTv.d(this, "onDisconnected")
                }
            })
        }
    }

    /**
     * Every client is built with the shared listener, so purchase updates reach one handler.
     */
    private fun createClient(): BillingClient {
        return BillingClient.newBuilder(TvApplication.getInstance())
                .setListener(listener)
                .build()
    }
}
