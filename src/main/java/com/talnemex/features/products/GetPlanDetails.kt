/*
 * Builds PlanDetails for a payment plan from two concurrent requests, one for payment methods and
 * one for conflicting product names, and returns once both have completed.
 */
package com.talnemex.features.products

import com.talnemex.api.ApiSubscriptions
import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.v3.entities.payments.PaymentMethodsManager
import com.talnemex.v3.items.PaymentPlan
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

object GetPlanDetails {

    suspend fun get(plan: PaymentPlan) = coroutineScope {
        val deferredMethods = async { PaymentMethodsManager.getMethods(plan).await() }
        val deferredConflictProducts = async {
            // Only subscription plans ask for conflicts, keeping their products' names with nulls
            // and duplicates removed; any other plan gets an empty list without a request.
            if (plan is PaymentPlan.SubscriptionPlan)
                ApiSubscriptions().getConflictPlans(plan.id)
                    .map { it.map { it.product.name }.filterNotNull().distinct() }
                    .await()
            else emptyList()
        }

        PlanDetails(
            planId = plan.id,
            paymentMethods = deferredMethods.await(),
            conflictProductNames = deferredConflictProducts.await()
        )
    }
}
