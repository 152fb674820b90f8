/*
 * Runs the subscriptions screen. It keeps the latest loading, offline or content state, plus an
 * optional PIN prompt and dialog, and re-renders the whole view whenever any of them changes.
 * While the view is attached, content is streamed from the interactor when online and replaced by
 * an offline state when connectivity drops. Clicks go to the PIN, purchase and unsubscription
 * helpers, whose callbacks write back into these fields and call updateView.
 */
package com.talnemex.smartphone.screens.subscriptions

import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.features.offlineDetection.OfflineHandler
import com.talnemex.features.payments.PurchaseHelper
import com.talnemex.features.payments.UnsubscriptionHelper
import com.talnemex.features.pinCode.PinCodeValidationHelper
import com.talnemex.kotlin.extensions.rx.toFlow
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.v3.interactors.subscriptions.ObserveSubscriptionsScreenStateInteractor
import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.items.SubscriptionsScreenContent
import kotlinx.coroutines.flow.collect

class SubscriptionsPresenter : MvpPresenter<SubscriptionsContract.View>(),
    SubscriptionsContract.Presenter {
    /**
     * Starts as loading, so the first render in onViewAttached shows loading before any content is
     * emitted.
     */
    var state: MayOfflineOrLoading<SubscriptionsScreenContent> = MayOfflineOrLoading.loading()
    var pinInputState: PinCodeValidationHelper.State? = null
    var dialogState: AlertDialogState? = null

    /**
     * Declared before purchaseHelper because that helper receives it as pinHelper, and property
     * initializers run in declaration order.
     */
    private val pinInputHelper = PinCodeValidationHelper(
        viewAttachedChannel = isViewAttachedChannel(),
        inputObserver = {
            pinInputState = it
            updateView()
        },
        pinChangeRequestedAction = { withView { router.changePin() } }
    )

    private val purchaseHelper = PurchaseHelper(
        resources = resources,
        pinHelper = pinInputHelper,
        dialogObserver = {
            dialogState = it
            updateView()
        },
        actionAssigner = { callback -> withView { callback(router) } }
    )

    private val unsubscriptionHelper = UnsubscriptionHelper(
        resources = resources,
        dialogObserver = {
            dialogState = it
            updateView()
        },
        actionAssigner = { callback -> withView { callback(router) } }
    )

    val observeContent = ObserveSubscriptionsScreenStateInteractor()

    override fun onViewAttached() {
        super.onViewAttached()
        // Renders the retained state right away on attach, without waiting for the stream's first
        // emission.
        updateView()
        runWhileViewAttached {
            OfflineHandler.withOfflineHandling(
                onOffline = {
                    state = MayOfflineOrLoading.offline()
                    updateView()
                },
                onOnline = {
                    observeContent.interact(NoParams()).toFlow().collect {
                        // Each emission replaces the whole state, which also clears an earlier
                        // offline state once content flows again.
                        state = MayOfflineOrLoading.content(it)
                        updateView()
                    }
                }
            )
        }
    }

    internal fun updateView() {
        withView {
            renderState(
                state.map {
                    // When both are set, a pending PIN input takes priority over a dialog. If both
                    // are null, no overlay is shown.
                    SubscriptionsContract.State(
                        subscriptions = it.subscriptions,
                        products = it.products,
                        overlay = pinInputState?.let { SubscriptionsContract.Overlay.Pin(it) }
                            ?: dialogState?.let { SubscriptionsContract.Overlay.Dialog(it) }
                    )
                }
            )
        }
    }

    override fun onUnsubscribeClick(item: SubscriptionItem) {
        runWhilePresenterAlive { unsubscriptionHelper.unsubscribe(item) }
    }

    override fun onSubscriptionClick(item: SubscriptionItem) {
        goToProductDetailsAfterPinCheck(item.product.id)
    }

    override fun onProductPayButtonClick(item: ProductItem) {
        // Runs in the presenter's scope rather than the view's, so the action is not limited to
        // the time the view is attached.
        runWhilePresenterAlive { purchaseHelper.subscribeImmediatelyOrStartPaymentFlow(item) }
    }

    override fun onProductClick(item: ProductItem) {
        goToProductDetailsAfterPinCheck(item.id)
    }

    /**
     * Used by both subscription and product clicks. Navigation to the product id runs only inside
     * the helper's callback, after the PIN check is passed or when none is required.
     */
    private fun goToProductDetailsAfterPinCheck(id: String) {
        runWhilePresenterAlive {
            pinInputHelper.requestPinIfRequiredForSecurity {
                withView { router.showProductDetailsInfo(id) }
            }
        }
    }
}
