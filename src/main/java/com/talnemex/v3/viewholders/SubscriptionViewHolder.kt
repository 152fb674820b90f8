/*
 * Shows one subscription row and lets the user start an unsubscribe. Each bind picks one of three
 * status views from two flags: the active label, the unsubscribe button or the cancellation
 * progress indicator. It also shows or hides the expiration and hold labels. The click listener is
 * set up once and reports whichever item was bound last.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.v3.items.SubscriptionItem

class SubscriptionViewHolder(itemView: View, onUnsubscribeClick: (SubscriptionItem) -> Unit) : TypedViewHolder<SubscriptionItem>(itemView) {

    private val activeLabel: Button = itemView.findViewById(R.id.activeLabel)
    private val unsubscribeButton: Button = itemView.findViewById(R.id.unsubscribeButton)
    private val cancelingInProgressIndicator: FrameLayout = itemView.findViewById(R.id.cancelingInProgressIndicator)
    private val expirationLabel: TextView = itemView.findViewById(R.id.expirationLabel)
    private val holdSubscriptionLabel: TextView = itemView.findViewById(R.id.holdSubscriptionLabel)

    init {
        // The listener reads item when the click happens, not when it is created. A click before
        // any bind, while item is null, does nothing.
        unsubscribeButton.setOnClickListener { item?.let(onUnsubscribeClick::invoke) }
    }

    override fun bind(item: SubscriptionItem) {
        val cancelingInProgress = item.cancelingInProgress

        // Exactly one of these three views is visible. For example, cancelingInProgress false and
        // cancelable true shows only the unsubscribe button. cancelingInProgress true shows only
        // the indicator.
        activeLabel.setVisible(!cancelingInProgress && !item.cancelable)
        unsubscribeButton.setVisible(!item.cancelingInProgress && item.cancelable)
        cancelingInProgressIndicator.setVisible(item.cancelingInProgress)

        expirationLabel.setTextOrHide(item.getExpirationLabel())
        // The hold label appears for a subscription that is active but has not been granted
        // access.
        holdSubscriptionLabel.setVisible(!item.isAccessGranted && item.isActive)
    }
}
