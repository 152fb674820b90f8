/*
 * Renders one product row with its name, a price button, an optional payment error, a trial note
 * and a progress indicator. Row clicks go to onItemClick through the base class, while the price
 * button sends the held item to onPayButtonClick. Views are looked up once in the constructor, and
 * bind sets every one of them again.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setInvisible
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.v3.items.ProductItem
import com.talnemex.widgets.AppCompatProgressBar

class ProductViewHolder(
        itemView: View,
        onItemClick: (ProductItem) -> Unit,
        onPayButtonClick: (ProductItem) -> Unit)
    : TypedViewHolder<ProductItem>(itemView, onItemClick) {

    private val nameView: TextView = itemView.findViewById(R.id.name)
    private val priceButton: Button = itemView.findViewById(R.id.priceButton)
    private val paymentError: TextView = itemView.findViewById(R.id.paymentError)
    private val progressIndicator: AppCompatProgressBar = itemView.findViewById(R.id.progressIndicator)
    private val freeNote: TextView = itemView.findViewById(R.id.freeNote)

    init {
        // The listener is attached once and reads item only when clicked; if item is null, the
        // click does nothing.
        priceButton.setOnClickListener { item?.let { onPayButtonClick(it) } }
    }

    override fun bind(item: ProductItem) {
        nameView.text = item.name

        priceButton.text = item.productPlans.getFormattedPrice()

        paymentError.setTextOrHide(item.paymentError?.reason?.let { resources.getString(it.textRes) })

        val formattedTrialDuration = item.productPlans.bestPlan?.trialDuration?.formatted
        val primaryPhasePrice = item.productPlans.bestPlan?.primaryPhase?.minFormattedPrice
        // The note is built only when the best plan has both a trial duration and a primary-phase
        // price; if either is missing, freeButNote stays null.
        val freeButNote = formattedTrialDuration?.let { duration ->
            primaryPhasePrice?.let { price ->
                resources.getString(R.string.free_but_note_message, duration, price)
            }
        }
        freeNote.setTextOrHide(freeButNote)

        // A payment error wins over pending. Pending with no error swaps the button for the
        // spinner; any error hides both; neither shows the button only.
        priceButton.setInvisible(item.pending || item.paymentError != null)
        progressIndicator.setVisible(item.pending && item.paymentError == null)
    }
}
