/*
 * Renders the product details screen as an MVP view. Each `State` passed to `renderState` is
 * turned into toolbar titles, banner visibility, an offline label, a PIN overlay, a dialog and a
 * flat, ordered list of rows for a diff-based `RecyclerView` adapter. Row and toolbar callbacks
 * send user actions back through the inherited nullable `presenter` using safe calls, so a click
 * with no presenter attached does nothing. Payment methods are shown in one of two ways: a header
 * plus one row per method when there are several, or a single payment button when there is exactly
 * one.
 */
package com.talnemex.smartphone.screens.productDetails

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.utils.StubViewHolder
import com.talnemex.features.pinCode.PinCodeValidationHolder
import com.talnemex.kotlin.extensions.finishSafe
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.productDetails.description.ProductFooterViewHolder
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.holders.FeaturedProductBannerHolder
import com.talnemex.v3.items.FeaturedProductDescriptionItem
import com.talnemex.v3.items.FeaturedProductFooterItem
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.items.payments.PaymentButtonItem
import com.talnemex.v3.items.payments.PaymentMethodItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.PaymentErrorViewHolder
import com.talnemex.v3.viewholders.PendingPlanViewHolder
import com.talnemex.v3.viewholders.ProductDetailsSubscriptionViewHolder
import com.talnemex.v3.viewholders.ProductPaymentButtonHolder

class ProductDetailsView(
        override val router: Router,
        inflater: RootViewInflater,
        private val activity: Activity,
        private val dialogHolder: ScreenDialogsHolder,
        fragmentManager: FragmentManager
) : MvpView<ProductDetailsContract.Presenter>(), ProductDetailsContract.View {
    /**
     * Kotlin runs property initializers in declaration order, so `view` must be inflated before
     * the `findViewById` lookups below.
     */
    private val view = inflater.inflateRootView(R.layout.activity_product_details)
    private val list = view.findViewById<RecyclerView>(R.id.list)
    private val toolbarForBanner = view.findViewById<Toolbar>(R.id.toolbarForBanner)
    private val toolbarNoBanner = view.findViewById<Toolbar>(R.id.toolbarNoBanner)
    private val offlineLabel = view.findViewById<TextView>(R.id.offlineLabel)
    private val bannerRoot = view.findViewById<FrameLayout>(R.id.bannerRoot)
    private val appBar = view.findViewById<AppBarLayout>(R.id.appBar)

    /**
     * Left unassigned here and set in the `init` block, which runs after the adapter and the other
     * properties exist.
     */
    private val pinInputHolder: PinCodeValidationHolder
    /**
     * Relies on `bannerRoot` being initialized earlier in the declaration order.
     */
    private val bannerHolder = FeaturedProductBannerHolder(bannerRoot)

    /**
     * A data-less singleton row used as the heading above several payment-method rows;
     * `StubViewHolder` renders it with nothing to bind.
     */
    private object MethodsHeader

    /**
     * Each `item<T>` entry maps an item class to a layout and a view-holder factory, so every row
     * passed to `showItems` must be an instance of one of the registered classes.
     */
    private val adapter = DiffAdapter.create {
        item<FeaturedProductDescriptionItem>(R.layout.item_featured_product_description_short) {
            ShortDescriptionViewHolder(it) {
                presenter?.onMoreInfoClick()
            }
        }

        item<SubscriptionItem>(R.layout.item_product_details_subscription) {
            ProductDetailsSubscriptionViewHolder(it) {
                presenter?.onUnsubscribeClick()
            }
        }

        item<PaymentPlan.SubscriptionPlan>(R.layout.item_pending_plan) {
            PendingPlanViewHolder<PaymentPlan.SubscriptionPlan>(it)
        }

        item<PaymentStatus.Error>(R.layout.item_payment_error) {
            PaymentErrorViewHolder(it)
        }

        item<FeaturedProductFooterItem>(R.layout.item_featured_product_footer) {
            ProductFooterViewHolder(it)
        }

        // The star projection matches a `PlansListItem` of any type argument. The holder receives
        // the selection callback and the callback for a click on the already selected plan.
        item<PlansListItem<*>>(R.layout.item_plans_list) {
            PlansListViewHolder<PaymentPlan.SubscriptionPlan>(it, ::onPlanSelected, ::onSelectedPlanClicked)
        }

        // Only used when the selected plan has more than one payment method; a click reports the
        // wrapped method of the clicked row.
        item<PaymentMethodItemWrapper>(R.layout.item_payment_method) {
            PaymentMethodViewHolder(it) {
                presenter?.onPaymentMethodClick(it.method)
            }
        }

        // Only used when the selected plan has exactly one method, which is then shown as a single
        // pay button instead of a method list.
        item<PaymentButtonItem>(R.layout.item_product_payment_button) {
            ProductPaymentButtonHolder(it) {
                presenter?.onPaymentMethodClick(it.method)
            }
        }

        item<ConflictsItem>(R.layout.item_plan_info) {
            PlanInfoViewHolder(it)
        }

        item<MethodsHeader>(R.layout.item_methods_header) {
            StubViewHolder<MethodsHeader>(it)
        }
    }

    init {
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter

        pinInputHolder = PinCodeValidationHolder(fragmentManager, resources)

        // Both toolbars get the same back handling because `renderState` shows only one of them at
        // a time.
        toolbarForBanner.setNavigationOnClickListener {
            activity.onBackPressed()
        }
        toolbarNoBanner.setNavigationOnClickListener {
            activity.onBackPressed()
        }
    }

    private fun onPlanSelected(plan: PaymentPlan.SubscriptionPlan) {
        presenter?.onPlanSelected(plan)
    }

    // Clicking the selected plan pays right away only when it has a single payment method
    private fun onSelectedPlanClicked(methods: List<PaymentMethodItem>) {
        // With zero methods, or with several (which get their own rows), this click does nothing.
        if (methods.size == 1) {
            presenter?.onPaymentMethodClick(methods.first())
        }
    }

    override fun renderState(state: ProductDetailsContract.State) {
        // The label appears only while offline with no product info loaded; once info is present,
        // being offline hides it.
        offlineLabel.setVisible(state.isOffline && state.info == null)
        state.info?.also {
            toolbarForBanner.title = it.description.name
            toolbarNoBanner.title = it.description.name

            val banner = it.banner
            // The banner holder is only ever filled, never cleared. When `banner` is null, the app
            // bar holding it is hidden instead.
            if (banner != null)
                bannerHolder.show(banner)

            val hasBanner = banner != null
            appBar.setVisible(hasBanner)
            toolbarNoBanner.setVisible(!hasBanner)

            val selectedPlanStage = state.stage as? ProductDetailsContract.PurchaseStage.PlanAndMethodSelection
            // An empty conflict list is turned into null, so no conflicts row is added.
            val confictingSubscriptions = selectedPlanStage?.selectedPlanConflictsWithSubscriptions?.takeIf { items -> items.isNotEmpty() }
            val conflictsItem = confictingSubscriptions?.let(::ConflictsItem)
            // For example, 3 methods give a header and 3 method rows and no button. 1 method gives
            // only the button. 0 methods give neither, because `takeIf` fails and `singleOrNull`
            // returns null.
            val methodsToShow = paymentMethodsIfMultiple(state)
            val methodsItem = methodsToShow?.map(::PaymentMethodItemWrapper)?.toTypedArray()
            val singleMethod = paymentMethodIfSingle(state)

            // `listOfNotNull` drops the rows that do not apply, so the row order stays fixed. Each
            // stage row is produced only when `state.stage` has the matching type.
            adapter.showItems(listOfNotNull(
                    it.description,
                    (state.stage as? ProductDetailsContract.PurchaseStage.Subscribed)?.subscription,
                    (state.stage as? ProductDetailsContract.PurchaseStage.Pending)?.plan,
                    selectedPlanStage?.paymentError,
                    selectedPlanStage?.let { PlansListItem(it.plans.plans, it.selectedPlanId, it.selectedPlanPaymentMethods) },
                    conflictsItem,
                    if (methodsToShow != null) MethodsHeader else null,
                    *methodsItem.orEmpty(),
                    singleMethod?.let(::PaymentButtonItem),
                    it.description.footer)
            )

            // This path starts the postponed enter transition only when there is no banner.
            if (!hasBanner) {
                ActivityCompat.startPostponedEnterTransition(activity)
            }
        }

        // Every render either shows or clears each overlay. A `Pin` overlay therefore also hides
        // any dialog, and a `Dialog` overlay passes null to the PIN holder.
        val overlay = state.overlay
        if (overlay is ProductDetailsContract.Overlay.Pin) {
            pinInputHolder.renderState(overlay.state)
        } else {
            pinInputHolder.renderState(null)
        }
        if (overlay is ProductDetailsContract.Overlay.Dialog) {
            dialogHolder.showAlertByState(overlay.state)
        } else {
            dialogHolder.hide()
        }
    }

    /**
     * Methods exist only in the `PlanAndMethodSelection` stage; every other stage yields null,
     * which both helpers below pass through.
     */
    private fun paymentMethods(state: ProductDetailsContract.State) =
            (state.stage as? ProductDetailsContract.PurchaseStage.PlanAndMethodSelection)?.selectedPlanPaymentMethods

    private fun paymentMethodsIfMultiple(state: ProductDetailsContract.State) =
            paymentMethods(state)?.takeIf { it.size > 1 }

    private fun paymentMethodIfSingle(state: ProductDetailsContract.State) =
            paymentMethods(state)?.singleOrNull()

    override fun closePurchaseFlow() {
        activity.finishSafe()
    }
}
