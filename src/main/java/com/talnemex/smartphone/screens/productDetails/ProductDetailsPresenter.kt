/*
 * Drives a product details screen. It loads the product info once for the presenter's lifetime and
 * watches the product's purchase status while a view is attached. It also handles choosing a
 * subscription plan, paying with a method, and unsubscribing. The mutable fields are state shared
 * by all these callbacks, and every change ends in updateView, which combines them into one State
 * for the view. Purchase, unsubscription and pin entry are handed to helpers, which report overlay
 * state back and reach the router only inside withView.
 */
package com.talnemex.smartphone.screens.productDetails

import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.features.offlineDetection.OfflineHandler
import com.talnemex.features.payments.PurchaseHelper
import com.talnemex.features.payments.UnsubscriptionHelper
import com.talnemex.features.pinCode.PinCodeValidationHelper
import com.talnemex.features.products.GetPlanDetails
import com.talnemex.features.products.GetProductInfoInteractor
import com.talnemex.features.products.ObserveProductStatusInteractor
import com.talnemex.features.products.PlanDetails
import com.talnemex.features.products.ProductInfo
import com.talnemex.features.products.ProductStatus
import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.kotlin.extensions.rx.toFlow
import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.items.payments.PaymentMethodItem
import kotlinx.coroutines.flow.collect

class ProductDetailsPresenter(
    private val productId: String,
    private val getProduct: GetProductInfoInteractor,
    private val promo: PromoCodeItem?,
    private val closeOnBackWhenPaymentCompleted: Boolean
) : MvpPresenter<ProductDetailsContract.View>(),
    ProductDetailsContract.Presenter {

    private var info: ProductInfo? = null
    private var productStatus: ProductStatus? = null
    private var selectedPlanDetails: PlanDetails? = null
    /**
     * Set only by the purchase success callback. Together with closeOnBackWhenPaymentCompleted, it
     * decides whether back closes the purchase flow.
     */
    private var paymentCompleted = false
    private var isOffline = false

    /**
     * Identifies the plan whose details are loaded and whose payment methods are offered.
     * onPlanSelected does nothing when the same id is chosen again.
     */
    private var selectedPlanId: String? = null
    private val observeStatus = ObserveProductStatusInteractor()

    private val pinInputHelper = PinCodeValidationHelper(
        isViewAttachedChannel(),
        {
            // A non-null pin state takes precedence over any dialog when updateView builds the
            // overlay.
            pinInputState = it
            updateView()
        },
        {
            withView {
                router.changePin()
            }
        }
    )

    private var pinInputState: PinCodeValidationHelper.State? = null
    private var dialogState: AlertDialogState? = null

    private val purchaseHelper = PurchaseHelper(
        resources,
        pinInputHelper,
        {
            dialogState = it
            updateView()
        },
        { callback ->
            withView {
                callback(router)
            }
        }
    )

    private val unsubscriptionHelper = UnsubscriptionHelper(
        resources,
        {
            dialogState = it
            updateView()
        },
        { callback ->
            withView {
                callback(router)
            }
        }
    )

    init {
        // After the product loads, its bestPlan is selected when present, which also starts
        // loading that plan's details. Without a best plan, the view is simply refreshed.
        runWhilePresenterAlive {
            // First handler runs when offline, second one when online
            OfflineHandler.withOfflineHandling(
                {
                    isOffline = true
                    updateView()
                },
                {
                    isOffline = false
                    info = getProduct.get().await()
                    info?.plans?.bestPlan?.let {
                        onPlanSelected(it)
                    } ?: updateView()
                }
            )
        }
    }

    fun handleBackPressed(): Boolean {
        // Back is consumed only when both conditions hold. Otherwise false is returned, so the
        // caller can apply its default back handling.
        val handled = closeOnBackWhenPaymentCompleted && paymentCompleted
        if (handled) withView { closePurchaseFlow() }
        return handled
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // Status collection is tied to the attached view, so it ends on detach and starts a fresh
        // collection on each attach.
        runWhileViewAttached {
            OfflineHandler.withOfflineHandling(
                {
                    isOffline = true
                    updateView()
                },
                {
                    isOffline = false
                    observeStatus.observe(productId).toFlow().collect {
                        productStatus = it
                        updateView()
                    }
                }
            )
        }
    }


    override fun onPlanSelected(plan: PaymentPlan.SubscriptionPlan) {
        if (selectedPlanId != plan.id) {
            selectedPlanId = plan.id
            // Clearing the old details means the view shows the new selection without payment
            // methods or conflicts until GetPlanDetails returns.
            selectedPlanDetails = null
            updateView()

            runWhilePresenterAlive(GetPlanDetails) {
                OfflineHandler.withOfflineHandling {
                    selectedPlanDetails = GetPlanDetails.get(plan)
                    updateView()
                }
            }
        }
    }

    override fun onUnsubscribeClick() {
        // The click is ignored unless the latest observed status is Subscribed.
        val subscribed = productStatus as? ProductStatus.Subscribed ?: return
        runWhilePresenterAlive(unsubscriptionHelper) {
            unsubscriptionHelper.unsubscribe(subscribed.subscription)
        }
    }

    override fun onPaymentMethodClick(method: PaymentMethodItem) {
        val product = info ?: return
        // Nothing happens until the product info has loaded and the selected id matches one of the
        // product's plans.
        val plan = product.plans.plans.find { it.id == selectedPlanId } ?: return
        runWhilePresenterAlive(purchaseHelper) {
            purchaseHelper.subscribe(
                ProductItem(product.id, product.description.name, product.plans),
                plan,
                promo,
                true,
                true,
                true,
                method,
                {
                    // Records success so that handleBackPressed can close the purchase flow.
                    paymentCompleted = true
                }
            )
        }
    }

    override fun onMoreInfoClick() {
        withView {
            info?.let {
                router.showProductDescription(it)
            }
        }
    }

    private fun updateView() {
        // While online and before the product info arrives, rendering is skipped, so status or pin
        // updates are not shown until the info is loaded. When offline, the view is rendered even
        // with null info.
        if (!isOffline && info == null) return
        val selectedPurchaseStage: ProductDetailsContract.PurchaseStage? = when (val status = productStatus) {
            is ProductStatus.AvailableForSubscription -> {
                info
                    ?.plans
                    ?.let {
                        ProductDetailsContract.PurchaseStage.PlanAndMethodSelection(
                            it,
                            selectedPlanId,
                            selectedPlanDetails?.paymentMethods,
                            selectedPlanDetails?.conflictNames,
                            status.error
                        )
                    }
            }
            is ProductStatus.PurchaseInProgress -> {
                // The Pending stage shows the plan whose id equals status.planId. The safe calls
                // only cover missing info or plans, while first expects a matching plan to exist.
                info?.plans?.plans?.first { it.id == status.planId }
                    ?.let { ProductDetailsContract.PurchaseStage.Pending(it) }
            }
            is ProductStatus.Subscribed -> {
                ProductDetailsContract.PurchaseStage.Subscribed(status.subscription)
            }
            // Before the first status is emitted, or while offline without one, no purchase stage
            // is shown.
            null -> null
        }
        withView {
            // Only one overlay is rendered. If both pin state and dialog state are set, the pin
            // overlay is shown and the dialog waits until the pin state is cleared.
            val overlay = pinInputState?.let {
                ProductDetailsContract.Overlay.Pin(it)
            } ?: dialogState?.let {
                ProductDetailsContract.Overlay.Dialog(it)
            }
            renderState(
                ProductDetailsContract.State(
                    info,
                    selectedPurchaseStage,
                    isOffline,
                    overlay
                )
            )
        }
    }
}
