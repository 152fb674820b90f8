/*
 * Shows the payment flow's modal dialogs. One asks the user to confirm a subscription and reports
 * acceptance to the presenter. One sends the user to the profile editor when a full name is
 * missing. One says a payment is already in progress. Messages are built from string resources and
 * from the requirement's product, optional price and products to unsubscribe. The secondary
 * constructor takes both the activity and the router from a ViewContext whose activity must be
 * non-null.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.PaymentFlow
import com.talnemex.v3.items.PaymentAcceptanceRequirement
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.navigation.RouterImpl

class PaymentFlowView(private val activity: Activity, override val router: Router) : MvpView<PaymentFlow.Presenter>(), PaymentFlow.View {
    constructor(viewContext: ViewContext) : this(viewContext.activity!!, RouterImpl(viewContext.activity!!))

    /**
     * Built at construction from the activity's support fragment manager, so the activity must be
     * an AppCompatActivity or the cast throws.
     */
    override val pinCodeValidatorView = PinCodeValidatorView((activity as AppCompatActivity).supportFragmentManager!!)

    override fun showPaymentWarningDialog(requirement: PaymentAcceptanceRequirement) {
        // The price is formatted in only when present; a null immediatePaymentPrice leaves the
        // bare product name.
        val name = if (requirement.immediatePaymentPrice == null) {
            requirement.product.name
        } else {
            activity.getString(R.string.product_name_with_price, requirement.product.name, requirement.immediatePaymentPrice)
                    ?: requirement.product.name
        }
        val question = activity.getString(R.string.subscribe_question, name)
        // An empty list is treated like null, so no conflict paragraph is added.
        val conflictTitles = requirement.productsToUnsubscribe?.takeIf { it.isNotEmpty() }
        val conflictMessage = conflictTitles?.let { activity.getString(R.string.plan_conflict_message, conflictTitles.joinToString(", ")) }
        // The message is the question, then a blank line and the conflict paragraph if there is
        // one; for conflicts A and B the paragraph lists "A, B". Cancel only closes the dialog.
        AlertDialog.Builder(activity)
                .setMessage(listOfNotNull(question, conflictMessage).joinToString("\n\n"))
                .setPositiveButton(R.string.subscribe) { _, _ ->
                    presenter?.onPaymentWarningAccepted()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    override fun showFullNameRequiredError() {
        AlertDialog.Builder(activity)
                .setMessage(R.string.please_fill_your_full_name)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.go_to_profile) { _, _ ->
                    router.showCurrentProfileEditor()
                }
                .show()
    }

    override fun showPaymentInProgressError() {
        AlertDialog.Builder(activity)
                .setMessage(R.string.payment_in_progress_error)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }
}
