/*
 * Drives a rent screen for one piece of content. At creation it loads the rent plans for the
 * content and rent type, picks one plan and fetches that plan's details, including its payment
 * methods. While a view is attached it watches the content's payment status and closes the flow
 * once the content is purchased. Every change to the shared fields ends in updateView, which
 * builds one State from them. A payment method click starts the purchase through PurchaseHelper,
 * whose PIN and dialog callbacks fill the overlay fields.
 */
package com.talnemex.smartphone.screens.rentDetails

import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.features.offlineDetection.OfflineHandler
import com.talnemex.features.payments.PurchaseHelper
import com.talnemex.features.pinCode.PinCodeValidationHelper
import com.talnemex.features.products.GetPlanDetails
import com.talnemex.features.products.PlanDetails
import com.talnemex.features.purchases.GetRentPlansInteractor
import com.talnemex.kotlin.extensions.rx.toFlow
import com.talnemex.v3.entities.payments.PaymentStatusManager
import com.talnemex.v3.entities.payments.ProductIdentity
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.payments.PaymentMethodItem
import com.talnemex.mvp.MvpPresenter
import kotlinx.coroutines.flow.collect

class RentDetailsPresenter(
    private val content: ContentToPurchase,
    private val type: PaymentPlan.RentPlan.Type,
    private val plan: PaymentPlan.RentPlan?,
) : MvpPresenter<RentDetailsContract.View>(), RentDetailsContract.Presenter {

    /**
     * Set by the offline branches of both the plan load and the status observer, and cleared by
     * their online branches.
     */
    private var isOffline = false

    private var plans: List<PaymentPlan.RentPlan>? = null
    private var selectedPlanId: String? = null
    private var selectedPlanDetails: PlanDetails? = null
    private var status: PaymentStatus? = null

    private var pinInputState: PinCodeValidationHelper.State? = null
    private var dialogState: AlertDialogState? = null

    private val paymentIdentity = ProductIdentity.Purchase(content.id)
    /**
     * The first callback stores the PIN state and re-renders. The second opens PIN change, but
     * only while a view is attached.
     */
    private val pinInputHelper = PinCodeValidationHelper(isViewAttachedChannel(), {
        pinInputState = it
        updateView()
    }, {
        withView { router.changePin() }
    })
    /**
     * Dialog updates become overlay state. Router callbacks run only through withView, so they are
     * dropped when no view is attached.
     */
    private val purchaseHelper = PurchaseHelper(resources, pinInputHelper, {
        dialogState = it
        updateView()
    }, { callback ->
        withView { callback(router) }
    })

    init {
        runWhilePresenterAlive {
            OfflineHandler.withOfflineHandling(
                {
                    isOffline = true
                    updateView()
                },
                {
                    isOffline = false
                    val plans = GetRentPlansInteractor.interact(content.id, type)
                    this@RentDetailsPresenter.plans = plans

                    // Prefer the plan passed in, falling back to the first available one
                    val selectedPlan = plan?.let { plan ->
                        plans.firstOrNull { it.id == plan.id } ?: plans.firstOrNull()
                    } ?: plans.firstOrNull()

                    // onPlanSelected renders by itself, so updateView is called here only when
                    // there is no plan to select.
                    selectedPlan?.let(::onPlanSelected) ?: updateView()
                },
            )
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        runWhileViewAttached {
            OfflineHandler.withOfflineHandling(
                {
                    isOffline = true
                    updateView()
                },
                {
                    isOffline = false
                    PaymentStatusManager.observeProductStatus(paymentIdentity)
                        .toFlow()
                        .collect {
                            status = it.data
                            // A purchased status closes the flow instead of rendering the
                            // Purchased stage.
                            if (status == PaymentStatus.Purchased) {
                                withView { closePurchaseFlow() }
                            } else updateView()
                        }
                },
            )
        }
    }

    override fun onPlanSelected(plan: PaymentPlan.RentPlan) {
        // Re-selecting the current plan does not fetch its details again. The first selection
        // always passes because selectedPlanId starts null.
        if (selectedPlanId == plan.id) return
        selectedPlanId = plan.id
        // Clears the old plan's methods so they are not shown against the new plan while its
        // details load.
        selectedPlanDetails = null
        updateView()
        runWhilePresenterAlive(GetPlanDetails) {
            OfflineHandler.withOfflineHandling {
                selectedPlanDetails = GetPlanDetails.get(plan)
                updateView()
            }
        }
    }

    override fun onPaymentMethodClick(method: PaymentMethodItem) {
        // Does nothing until plans are loaded and the selected id matches one of them.
        val plan = plans?.firstOrNull { it.id == selectedPlanId } ?: return
        runWhilePresenterAlive(purchaseHelper) {
            purchaseHelper.purchase(
                content,
                plan,
                true,
                true,
                true,
                method,
            ) {
                withView { closePurchaseFlow() }
            }
        }
    }

    private fun updateView() {
        // Nothing is rendered until plans have loaded, unless the offline state must be shown.
        if (!isOffline && plans == null) return

        // A Pending status whose planId matches no loaded plan yields a null stage, and nothing is
        // rendered.
        val stage = when (val status = status) {
            is PaymentStatus.Pending -> plans?.firstOrNull { it.id == status.planId }
                ?.let { RentDetailsContract.PurchaseStage.Pending(it) }

            PaymentStatus.Purchased -> RentDetailsContract.PurchaseStage.Purchased
            else -> RentDetailsContract.PurchaseStage.PlanAndMethodSelection(
                plans.orEmpty(),
                selectedPlanId,
                selectedPlanDetails?.paymentMethods,
                status as? PaymentStatus.Error,
            )
        }
        stage?.let {
            withView {
                renderState(
                    RentDetailsContract.State(
                        content,
                        stage,
                        isOffline,
                        pinInputState?.let { RentDetailsContract.Overlay.Pin(it) }
                            ?: dialogState?.let { RentDetailsContract.Overlay.Dialog(it) },
                    )
                )
            }
        }
    }
}
