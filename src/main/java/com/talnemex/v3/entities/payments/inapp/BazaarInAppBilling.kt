/*
 * Runs a Bazaar in-app purchase from start to server validation. startPayment gets a set-up
 * IabHelper through setupAndExecuteTask, which needs a live last-started activity and then waits
 * until the device is online. It then checks the inventory and either consumes an existing
 * purchase of the sku or launches the purchase flow. A successful purchase is stored in
 * pendingPayments by sku, so consumeListener can pair the consumed purchase with its product and
 * plan before calling validateInApp.
 */
package com.talnemex.v3.entities.payments.inapp

import android.app.Activity
import com.talnemex.api.TokenAuthenticator
import com.talnemex.cache.ProfileCache
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.tools.preferences.StringPreference
import com.talnemex.utils.ConnectionManager
import com.talnemex.utils.LogTv
import com.talnemex.utils.bazaar.IabHelper
import com.talnemex.utils.bazaar.Purchase
import com.talnemex.utils.lifecycle.LastStartedActivityLink
import com.talnemex.v3.entities.payments.PaymentsManager
import com.talnemex.v3.entities.utils.AuthStatus
import com.talnemex.v3.items.PlanItem
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.payments.InAppPaymentMethod
import java.util.concurrent.ConcurrentHashMap
import rx.Completable

object BazaarInAppBilling {

    /**
     * Request code passed to launchPurchaseFlow so the purchase result coming back to the activity
     * can be matched.
     */
    private const val RC_REQUEST = 10001

    /**
     * Passed to every new IabHelper in setupAndExecuteTask; nothing else here reads it.
     */
    private const val PUBLIC_KEY: String =
        "MIHNMA0GCSqGSIb3DQEBAQUAA4G7ADCBtwKBrwC89bVE8AMmFSFgfD/8QwOoEp" +
                "iZsHECYuCMLeSev79M/O07QP6VeGo9DcPnpTGepc2JiPKM+er7t8TunoFgbPJ2" +
                "OvVw2aaHCwSDkctaMIB42U5uleBfHtBAxEe+/825zq3HQfOilkByck0hha32Wt" +
                "beckUwH0FedKaJardIrUBbfBu8SCib7dqcnWPTWT8M6JQcwx6Ac+AwwWGW89nf" +
                "bmL4Ux+eQKHDv+MxOHS91bUCAwEAAQ=="

    /**
     * Holds an entry from a successful purchase callback until its consume callback removes it,
     * keyed by sku.
     */
    internal val pendingPayments = ConcurrentHashMap<String, Processing>()

    internal val consumeListener = IabHelper.OnConsumeFinishedListener { purchase, result ->
        if (result.isSuccess) {
            val paymentParams = pendingPayments[purchase.sku]
            pendingPayments.remove(purchase.sku)
            // Only successful consumes are validated; after a failed consume, any stored entry
            // stays in the map.
            validateInApp(purchase, paymentParams).subscribeBy(onComplete = {})
        }
    }

    fun startPayment(product: ProductItem, plan: PlanItem, method: InAppPaymentMethod) {
        // If there is no live activity or setup fails, nothing runs and the caller is not told.
        setupAndExecuteTask { iabHelper, activity ->
            iabHelper.queryInventoryAsync(IabHelper.QueryInventoryFinishedListener { result, inv ->
                if (result.isSuccess && inv.hasPurchase(method.sku)) {
                    LogTv.d(this, "sku already purchased", method.sku)
                    // Consume the already bought purchase
                    iabHelper.consumeAsync(inv.getPurchase(method.sku), consumeListener)
                } else {
                    // Try buy sku first time
                    iabHelper.launchPurchaseFlow(
                        activity,
                        method.sku,
                        RC_REQUEST,
                        IabHelper.OnIabPurchaseFinishedListener { result, purchase ->
                            LogTv.d(
                                this, "purchase launched", result.message
                            )
                            if (result.isSuccess) {
                                // This must be stored before consumeAsync is called so that
                                // consumeListener can find it by the same sku.
                                pendingPayments[purchase.sku] = Processing(product, plan)
                                // Consume the bought purchase
                                iabHelper.consumeAsync(purchase, consumeListener)
                            }
                        })
                }
            })
        }
    }

    private val lastValidatedUser = StringPreference("last_user_with_checked_inapp")

    init {
        // startWith emits once at once, so the current user is checked on first use and not only
        // after a change. distinctUntilChanged turns the same id emitted twice in a row into a
        // single call.
        AuthStatus.observeUserChanges()
            .startWith(System.currentTimeMillis())
            .filter { TokenAuthenticator.getInstance().isUserAuthorized() }
            .switchMap { ProfileCache.getCurrentProfile().toObservable() }
            .map { it?.id }
            .distinctUntilChanged()
            .subscribeBy(onNext = { validatePurchasesForUser(it) })
    }

    private fun validatePurchasesForUser(userId: String?) {
        if (!userId.isNullOrBlank() && userId != lastValidatedUser.value) return
    }

    class Processing(val product: ProductItem, val plan: PlanItem)

    internal fun validateInApp(purchase: Purchase, paymentParams: Processing?) : Completable {
        LogTv.d(this, "validateInApp", purchase.sku)
        /**
         * A null paymentParams sends a null product and a null plan along with the purchase JSON
         * and signature.
         */
        return PaymentsManager.validateInApp(
            purchase.originalJson,
            purchase.signature,
            paymentParams?.product,
            paymentParams?.plan)
    }

    private fun setupAndExecuteTask(task: (IabHelper, Activity) -> Unit) {
        val activity = LastStartedActivityLink.getActivity()

        // A finishing activity is skipped because the helper and the purchase flow are bound to
        // this activity.
        if (activity != null && !activity.isFinishing) {
            // Create the helper with the activity and the public key
            val mHelper = IabHelper(activity, PUBLIC_KEY)

            // Debug logging stays disabled
            mHelper.enableDebugLogging(false)

            // Setup is deferred until waitUntilOnline completes, so an offline device only starts
            // setup once it is back online.
            ConnectionManager.getInstance().waitUntilOnline().subscribeBy(onComplete = {
                // Setup runs only once online
                mHelper.startSetup { result ->
                    if (result.isSuccess) {
                        // The task gets the activity captured before the wait, even if another
                        // activity has started since then.
                        task(mHelper, activity)
                    }
                }
            })
        }
    }
}
