/*
 * Drives a three-step app rating prompt in one row. Bind stores the item's state and maps it to a
 * message and two button captions. The click listeners are attached once in init and read the
 * stored state only when a click happens, so each callback receives the state from the latest
 * bind.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.items.VoteOfferItem
import com.talnemex.v3.items.VoteOfferState

class VoteViewHolder(itemView: View,
                     private val positiveClick: (state: VoteOfferState) -> Unit,
                     private val negativeClick: (state: VoteOfferState) -> Unit
) : TypedViewHolder<VoteOfferItem>(itemView) {

    private val message = itemView.findViewById<TextView>(R.id.message)
    private val negative = itemView.findViewById<Button>(R.id.negative)
    private val positive = itemView.findViewById<Button>(R.id.positive)
    /**
     * Starts at STATE_INIT so a click before any bind still reports a defined state. Each bind
     * overwrites it.
     */
    private var state: VoteOfferState = VoteOfferState.STATE_INIT

    init {
        // The lambdas read the state field at click time, not a copy taken here, so a recycled
        // holder reports the state of its current item.
        negative.setOnClickListener { negativeClick(state) }
        positive.setOnClickListener { positiveClick(state) }
    }

    override fun bind(item: VoteOfferItem) {
        state = item.state
        // STATE_VOTE and STATE_FEEDBACK both label the negative button "later"; only STATE_INIT
        // uses "no". Every branch sets all three texts, so nothing carries over between states.
        when (state) {
            VoteOfferState.STATE_INIT -> {
                message.setText(R.string.do_you_like_app_question)
                positive.setText(R.string.yes)
                negative.setText(R.string.no)
            }
            VoteOfferState.STATE_VOTE -> {
                message.setText(R.string.rate_us_on_google_play)
                positive.setText(R.string.rate_now)
                negative.setText(R.string.later)
            }
            VoteOfferState.STATE_FEEDBACK -> {
                message.setText(R.string.tell_us_what_you_dont_like)
                positive.setText(R.string.send_feedback)
                negative.setText(R.string.later)
            }
        }
    }

}
