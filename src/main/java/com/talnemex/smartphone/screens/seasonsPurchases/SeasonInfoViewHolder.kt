/*
 * Binds one season's row in a list of season offers. It titles the row with the season number and
 * shows subscription, rent and purchase buttons with their prices. Depending on the item's payment
 * state, it swaps those buttons for a progress bar, an error text or a purchased or rented
 * message. Button clicks go to the three callbacks with the currently bound item.
 */
package com.talnemex.smartphone.screens.seasonsPurchases

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.features.purchases.PurchaseStatus
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.seasonsPurchases.SeasonsPurchasesContract.SeasonInfo

class SeasonInfoViewHolder(itemView: View,
                           onSubscriptionClick: (SeasonInfo) -> Unit,
                           onPurchaseClick: (SeasonInfo) -> Unit,
                           onRentClick: (SeasonInfo) -> Unit
) : TypedViewHolder<SeasonInfo>(itemView) {
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val subscriptionContainer = itemView.findViewById<LinearLayout>(R.id.subscriptionsContainer)
    private val subscriptionPrice = itemView.findViewById<Button>(R.id.subscriptionPrice)
    private val rentContainer = itemView.findViewById<LinearLayout>(R.id.rentContainer)
    private val rentPrice = itemView.findViewById<Button>(R.id.rentPrice)
    private val purchaseContainer = itemView.findViewById<LinearLayout>(R.id.purchaseContainer)
    private val purchasePrice = itemView.findViewById<Button>(R.id.purchasePrice)
    private val loadingIndicator = itemView.findViewById<ProgressBar>(R.id.loadingIndicator)
    private val error = itemView.findViewById<TextView>(R.id.error)
    private val purchasedText = itemView.findViewById<TextView>(R.id.purchasedText)

    init {
        // Listeners are set once and read item when the click happens, so they follow later
        // rebinds. A click while item is null does nothing.
        rentPrice.setOnClickListener { item?.let(onRentClick) }
        subscriptionPrice.setOnClickListener { item?.let(onSubscriptionClick) }
        purchasePrice.setOnClickListener { item?.let(onPurchaseClick) }
    }

    override fun bind(item: SeasonInfo) {
        title.text = resources.getString(R.string.season_number, item.number.toString())

        // Either a pending payment or a known purchase status counts as in progress, and that
        // hides all three offer containers below.
        val isPurchaseOperationInProgress = item.hasPendingPayment || item.purchaseStatus != null

        // Each container is visible only when its option is non-null and nothing is in progress.
        // Price text is written only in that case, so a hidden button keeps its old text. Example:
        // rentPrice non-null, hasPendingPayment false and purchaseStatus null show the rent row
        // with its formatted price.
        subscriptionContainer.setVisible(item.subscriptionOptions.takeUnless { isPurchaseOperationInProgress }
                ?.also { subscriptionPrice.text = it.price.format(resources) } != null)

        rentContainer.setVisible(item.rentPrice.takeUnless { isPurchaseOperationInProgress }
                ?.also { rentPrice.text = it.format(resources) } != null)

        purchaseContainer.setVisible(item.purchasePrice.takeUnless { isPurchaseOperationInProgress }
                ?.also { purchasePrice.text = it.format(resources) } != null)

        // The spinner shows only while a payment is pending and no status has arrived. For
        // example, pending true with status Purchased shows the purchased text instead of the
        // spinner.
        loadingIndicator.setVisible(item.hasPendingPayment && item.purchaseStatus == null)

        // The message comes from the reason's string resource. A null error or a null reason
        // passes null.
        error.setTextOrHide(item.error?.reason?.let { resources.getString(it.textRes) })
        purchasedText.setTextOrHide(item.purchaseStatus?.let {
            // This when is used as a value with no else branch, so it must cover every
            // PurchaseStatus subtype, and a new subtype needs a branch here.
            when (it) {
                is PurchaseStatus.Purchased -> resources.getString(R.string.season_purchased)
                is PurchaseStatus.Subscribed -> resources.getString(R.string.subscribed)
                is PurchaseStatus.RentActivated -> resources.getString(R.string.season_rent_active_message, it.availableForDuration.formattedAlwaysKeepNumber)
                is PurchaseStatus.Rented -> resources.getString(R.string.season_rent_message,
                        it.startWatchingInPeriod.formattedAlwaysKeepNumber,
                        it.availableForDuration.formattedAlwaysKeepNumber)
            }
        })
    }
}
