/*
 * Wraps a plan as a list entry identified by the plan's id.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId

data class PendingPaymentPlan(val plan: PlanItem) : WithId {
    override val id: String = plan.id
}
