/*
 * Drives a screen that lists purchasable products, either for one piece of content or for
 * disabling ads, depending on the mode chosen through the companion factories. While a view is
 * attached, it collects the product stream, keeps the latest result and re-renders. If any product
 * is already subscribed, it closes the payment flow. Purchases and detail requests go through the
 * PIN helper. The PIN state and the purchase helper's dialog state both feed a single rendered
 * overlay.
 */
package com.talnemex.smartphone.screens.productsSelection

import com.talnemex.api.ApiSubscriptions
import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.features.payments.PurchaseHelper
import com.talnemex.features.pinCode.PinCodeValidationHelper
import com.talnemex.kotlin.extensions.rx.toFlow
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.smartphone.R
import com.talnemex.utils.ConfigManager
import com.talnemex.v3.interactors.subscriptions.ObserveSubscriptionsAndProductsInteractor
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SubscriptionsAndProducts

/**
 * The constructor is private, so instances come only from forContent or disableAds.
 */
class ProductsSelectionPresenter private constructor(private val mode: Mode)
    : MvpPresenter<ProductsSelectionContract.View>(), ProductsSelectionContract.Presenter {

    private val title = when (mode) {
        is Mode.Content -> mode.content.title
        Mode.DisableAds -> resources.getString(R.string.ad_disable_ads)
    }

    /**
     * A subtitle exists only for a Season in content mode; for example, season number 2 yields the
     * season_number string formatted with "2". Every other case gives null.
     */
    private val subtitle = (mode as? Mode.Content)?.content?.let {
        if (it is ContentToPurchase.Season)
            resources.getString(R.string.season_number, it.number.toString())
        else null
    }

    /**
     * In content mode, products are fetched for the single content id. In ads mode, the config is
     * loaded first to read adsDisableProductId. Both responses are mapped item by item into
     * ProductItem.
     */
    internal val observeSubscriptionsAndProducts = ObserveSubscriptionsAndProductsInteractor {
        when (val mode = mode) {
            is Mode.Content -> ApiSubscriptions().getProducts(listOf(mode.content.id))
            Mode.DisableAds -> ConfigManager.getInstance().configAsync
                    .toSingle()
                    .flatMap { ApiSubscriptions().getProductsWithAddOn(it.adsDisableProductId) }
        }.map { response -> response.map { ProductItem.fromDto(it) } }
    }

    /**
     * Set by the PIN helper's callback; while non-null, the PIN overlay is rendered.
     */
    private var pinInputState: PinCodeValidationHelper.State? = null
    internal val pinInputHelper = PinCodeValidationHelper(isViewAttachedChannel(),
            { pinInputState = it; updateView() },
            { withView { router.changePin() } })

    private var dialogState: AlertDialogState? = null

    private val purchaseHelper = PurchaseHelper(
            resources,
            pinInputHelper,
            { dialogState = it; updateView() },
            { callback -> withView { callback(router) } })

    /**
     * Stays null until the first emission arrives, so the rendered product list is null before
     * then.
     */
    internal var subscriptionsAndProducts: SubscriptionsAndProducts? = null

    override fun onViewAttached() {
        super.onViewAttached()
        runWhileViewAttached {
            observeSubscriptionsAndProducts.interact(NoParams())
                    .toFlow()
                    .collect {
                        subscriptionsAndProducts = it
                        updateView()
                        // Closes the payment flow as soon as any emitted result has a subscribed
                        // product, including the first emission.
                        if (subscriptionsAndProducts?.hasAnySubscribedProduct() == true) {
                            suspendWithView { closePaymentFlow() }
                        }
                    }
        }
    }

    override fun startPaymentFlow(product: ProductItem) = runWhilePresenterAlive {
        purchaseHelper.subscribeImmediatelyOrStartPaymentFlow(product)
    }

    override fun showDetails(product: ProductItem) = runWhilePresenterAlive {
        // The router call runs only inside the callback handed to the PIN helper.
        pinInputHelper.requestPinIfRequiredForSecurity {
            withView { router.showProductPurchaseFlow(product.id) }
        }
    }

    internal fun updateView() = withView {
        renderState(
                ProductsSelectionContract.State(
                        title,
                        subscriptionsAndProducts?.products,
                        pinInputState?.let { ProductsSelectionContract.Overlay.Pin(it) }
                        ?: dialogState?.let { ProductsSelectionContract.Overlay.Dialog(it) },
                        subtitle
                )
        )
    }

    private sealed class Mode {
        class Content(val content: ContentToPurchase) : Mode()
        object DisableAds : Mode()
    }

    companion object {
        fun forContent(content: ContentToPurchase) = ProductsSelectionPresenter(Mode.Content(content))
        fun disableAds() = ProductsSelectionPresenter(Mode.DisableAds)
    }
}
