/*
 * Shows a pending payment plan row by putting the plan's name into its single text view.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.items.PendingPaymentPlan

class PendingPlanViewHolder(itemView: View) : TypedViewHolder<PendingPaymentPlan>(itemView) {

    private val name: TextView = itemView.findViewById(R.id.name)

    override fun bind(item: PendingPaymentPlan) {
        name.text = item.plan.name
    }
}
