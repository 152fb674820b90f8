/*
 * Shows one subscription's state: exactly one of an active label, an unsubscribe button or a
 * canceling indicator, chosen from two flags, plus an expiration line and a hold notice. The
 * unsubscribe listener is set once in init and reports the holder's current item, doing nothing
 * while it is null.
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

class ProductDetailsSubscriptionViewHolder(itemView: View, onUnsubscribeClick: (SubscriptionItem) -> Unit) : TypedViewHolder<SubscriptionItem>(itemView) {
    private val activeLabel = itemView.findViewById<Button>(R.id.activeLabel)
    private val unsubscribeButton = itemView.findViewById<Button>(R.id.unsubscribeButton)
    private val cancelingInProgressIndicator = itemView.findViewById<FrameLayout>(R.id.cancelingInProgressIndicator)
    private val expirationLabel = itemView.findViewById<TextView>(R.id.expirationLabel)
    private val holdSubscriptionLabel = itemView.findViewById<TextView>(R.id.holdSubscriptionLabel)

    init {
        unsubscribeButton.setOnClickListener {
            item?.let(onUnsubscribeClick)
        }
    }

    override fun bind(item: SubscriptionItem) {
        // cancelingInProgress wins and shows only the indicator; otherwise cancelable picks the
        // button over the label.
        activeLabel.setVisible(!item.cancelingInProgress && !item.cancelable)
        unsubscribeButton.setVisible(!item.cancelingInProgress && item.cancelable)
        cancelingInProgressIndicator.setVisible(item.cancelingInProgress)
        expirationLabel.setTextOrHide(item.getExpirationLabel())
        // The hold notice appears for an active subscription whose access is not granted.
        holdSubscriptionLabel.setVisible(!item.isAccessGranted && item.isActive)
    }

}
