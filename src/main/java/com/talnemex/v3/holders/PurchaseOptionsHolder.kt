/*
 * Renders a block of purchase choices (subscription, purchase, rent and by-season) from a
 * WatchAvailabilityState.WithPurchases, each shown as a price button that forwards its click to
 * one of the callbacks passed in. When a products view is given, a PurchaseOptionListHolder is
 * built over it and receives every new state before this block decides its own visibility. update
 * is the only entry point; it keeps the last state and ignores an equal one, so callers can invoke
 * it on every refresh.
 */
package com.talnemex.v3.holders

import android.content.res.Resources
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.WatchAvailabilityState

class PurchaseOptionsHolder(
    private val view: View,
    private val goToProducts: () -> Unit,
    private val goToRents: () -> Unit,
    private val goToPurchases: () -> Unit,
    private val goToSeasonsPurchaseOptions: (() -> Unit)?,
    private val productsView: View? = null,
    onProductClick: (ProductItem) -> Unit = {  },
    onProductPriceClick: (ProductItem) -> Unit = { },
    onRentClick: (PaymentPlan.RentPlan) -> Unit = { }
) {

    // Built only when productsView is non-null; the three product callbacks are used only by this
    // list holder, not by the price buttons below.
    private val productListHolder: PurchaseOptionListHolder? = productsView?.let {
        PurchaseOptionListHolder(it, onProductClick, onProductPriceClick, onRentClick)
    }

    private val subscriptionsContainer = view.findViewById<ConstraintLayout>(R.id.subscriptionsContainer)
    private val subscriptionsPrice = view.findViewById<Button>(R.id.subscriptionPrice)
    private val purchaseContainer = view.findViewById<ConstraintLayout>(R.id.purchaseContainer)
    private val purchasePrice = view.findViewById<Button>(R.id.purchasePrice)
    private val rentContainer = view.findViewById<ConstraintLayout>(R.id.rentContainer)
    private val rentPrice = view.findViewById<Button>(R.id.rentPrice)
    private val seasonsContainer = view.findViewById<ConstraintLayout>(R.id.seasonsContainer)
    private val seasonsPrice = view.findViewById<Button>(R.id.seasonsPrice)
    private val error = view.findViewById<TextView>(R.id.error)
    private val loadingIndicator = view.findViewById<ProgressBar>(R.id.loadingIndicator)

    private val resources: Resources = view.resources
    // Last state given to update, compared by equality to skip redundant rebinding; it starts as
    // null, so a first call with null returns early and leaves the view as inflated.
    private var state: WatchAvailabilityState.WithPurchases? = null
    private val subtitles = listOf(
        view.findViewById<TextView>(R.id.subscriptionSubtitle),
        view.findViewById<TextView>(R.id.purchaseSubtitle),
        view.findViewById<TextView>(R.id.rentSubtitle),
        view.findViewById<TextView>(R.id.seasonsSubtitle)
    )

    init {
        subscriptionsPrice.setOnClickListener {
            goToProducts()
        }
        rentPrice.setOnClickListener {
            goToRents()
        }
        purchasePrice.setOnClickListener {
            goToPurchases()
        }
        // Without a seasons callback the button stays clickable but does nothing.
        seasonsPrice.setOnClickListener {
            goToSeasonsPurchaseOptions?.invoke()
        }
    }

    fun update(state: WatchAvailabilityState.WithPurchases?) {
        if (this.state == state) {
            return
        }
        this.state = state

        productListHolder?.update(state)

        // The block shows only when a state exists and it either offers more than one option or
        // has no separate product list to show instead; otherwise the whole view is hidden.
        if (state != null && (state.options.hasMoreThanOneOption || productsView == null)) {
            val purchaseOptions = state.options
            // Idle is folded into null, so Idle gives no error and isProcessing false, Error gives
            // an error and isProcessing false, and any other status gives isProcessing true, which
            // hides all four containers and shows the loader.
            val paymentStatus = state.options?.paymentStatus.takeIf { it != null && it != PaymentStatus.Idle }
            val error = paymentStatus as? PaymentStatus.Error
            val isProcessing = paymentStatus != null && error == null
            val subscriptionPurchaseOptions =
                purchaseOptions?.subscriptionOptions

            view.setVisible(true)
            subscriptionsContainer.setVisible(subscriptionPurchaseOptions != null && !isProcessing)
            purchaseContainer.setVisible(purchaseOptions?.purchaseMinPrice != null && !isProcessing)
            rentContainer.setVisible((purchaseOptions?.rentMinPrice != null && !isProcessing))
            seasonsContainer.setVisible((purchaseOptions?.bySeasonsMinPrice != null && !isProcessing))
            loadingIndicator.setVisible(isProcessing)

            this.error.setTextOrHide(error?.reason?.let { resources.getString(it.textRes) })

            // The subtitles of all four rows appear together, and only when a by-season price
            // exists.
            subtitles.forEach { it.setVisible(state?.options?.bySeasonsMinPrice != null) }
            subscriptionsPrice.text = subscriptionPurchaseOptions?.price?.format(view.resources)
            purchasePrice.text = purchaseOptions?.purchaseMinPrice?.format(resources)
            rentPrice.text = purchaseOptions?.rentMinPrice?.format(resources)
            seasonsPrice.text = purchaseOptions?.bySeasonsMinPrice?.format(resources)
        } else {
            view.setVisible(false)
        }
    }
}
