/*
 * Shows payment plans as cards in a horizontal pager and reports the user's choices through two
 * callbacks. When the pager settles on a new page, the plan at that page is passed to
 * onPlanSelected, unless it is already the selected one. Tapping the centered card passes the
 * item's payment methods to onSelectedPlanClicked, while tapping any other card scrolls to it,
 * which in turn selects it. bind redraws the cards, scrolls to the selected plan and shows a
 * duration note when that plan is a rental.
 */
package com.talnemex.smartphone.screens.productDetails

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.difflist.WithId
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.smartphone.R
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.PaymentPlan.RentPlan.Type
import com.talnemex.v3.items.SelectableItem
import com.talnemex.v3.items.payments.PaymentMethodItem
import com.talnemex.widgets.RecyclerViewPagerFixed

class PlansListViewHolder<T : PaymentPlan>(
    itemView: View,
    private val onPlanSelected: (plan: T) -> Unit,
    private val onSelectedPlanClicked: (payments: List<PaymentMethodItem>) -> Unit
) : TypedViewHolder<PlansListItem<T>>(itemView) {
    internal val pager = itemView.findViewById<RecyclerViewPagerFixed>(R.id.pager)
    private val selectedPlanPriceInfo = itemView.findViewById<TextView>(R.id.selectedPlanPriceInfo)

    private val adapter = DiffAdapter.create {
        register(
            SelectableItem::class.java,
            R.layout.item_plan_card,
            create = {
                PlanCardViewHolder(it) { selected ->
                    val plans = item?.plans ?: return@PlanCardViewHolder
                    // Cards are matched to plans by id, so the position is looked up in the
                    // currently bound item's plans.
                    val position = plans.indexOfFirst { plan -> plan.id == selected.id }

                    // The clicked card's id is not in the bound plans, so the click is ignored.
                    if (position < 0) return@PlanCardViewHolder
                    // A click on the card already in the center opens the payment methods
                    if (pager.currentPosition == position) {
                        handleSelectedPlanClick(item?.plans?.get(position))
                    } else {
                        // Scrolling fires the page-change listener below, so reaching the card is
                        // what selects its plan.
                        pager.smoothScrollToPosition(position)
                    }
                }
            }
        )
    }

    init {
        pager.disableDefaultChangeAnimation()
        pager.isNestedScrollingEnabled = false
        pager.setHasFixedSize(true)
        pager.adapter = adapter

        pager.addOnPageChangedListener { _, newPosition ->
            handlePlanSelection(item?.plans?.getOrNull(newPosition))
        }
    }

    private fun handlePlanSelection(plan: T?) {
        // Skipping the already selected id keeps bind's own scroll to the selected plan from
        // reporting it again.
        if (plan != null && plan.id != item?.selectedId) {
            onPlanSelected(plan)
        }
    }

    internal fun handleSelectedPlanClick(plan: T?) {
        // Without payment methods the click does nothing.
        val payments = item?.paymentMethods ?: return
        onSelectedPlanClicked(payments)
    }

    override fun bind(item: PlansListItem<T>) {
        // Each plan becomes a card flagged as selected when its id equals selectedId.
        adapter.showItems(item.plans.map { plan ->
            SelectableItem(plan as WithId, plan.id == item.selectedId)
        })

        val position = item.plans.indexOfFirst { it.id == item.selectedId }

        // A selectedId missing from plans gives -1, so the pager stays where it is.
        if (position >= 0) {
            // The scroll is deferred until the pager has handled the new items, and it is skipped
            // when the selected plan is already centered.
            pager.post {
                if (pager.currentPosition != position) {
                    pager.smoothScrollToPosition(position)
                }
            }
        }

        // Only a selected rent plan yields a message; any other plan gives null.
        val selectedRentPlan = item.plans.firstOrNull { it.id == item.selectedId } as? PaymentPlan.RentPlan
        val message = if (selectedRentPlan != null) {
            when (selectedRentPlan.type) {
                // For TVOD the note is built from the price's start-watching window and the
                // viewing period that follows.
                Type.TVOD ->
                    resources.getString(
                        R.string.rent_plan_duration_info_message,
                        selectedRentPlan.price.startWatchIn.formattedAlwaysKeepNumber,
                        selectedRentPlan.price.whenStartedWillBeAvailableFor.formattedAlwaysKeepNumber
                    )
                Type.EST -> ""
            }
        } else null

        // A null message hides the text view.
        selectedPlanPriceInfo.setTextOrHide(message)
    }
}
