/*
 * Drives the rent or purchase details screen: it inflates the layout and fills a diff-based list
 * from each state the presenter sends. User actions (back, plan choice, payment method taps and
 * the pay button) go back to the presenter, and no screen state is changed here. renderState
 * rebuilds the whole list on each call, toggles the offline label, loading indicator and pay
 * button, and shows or hides the PIN and dialog overlays. The last state is kept so the pay button
 * can act on the methods of the current stage.
 */
package com.talnemex.smartphone.screens.rentDetails

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.utils.StubViewHolder
import com.talnemex.features.pinCode.PinCodeValidationHolder
import com.talnemex.kotlin.extensions.finishSafe
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.productDetails.PaymentMethodItemWrapper
import com.talnemex.smartphone.screens.productDetails.PaymentMethodViewHolder
import com.talnemex.smartphone.screens.productDetails.PlansListItem
import com.talnemex.smartphone.screens.productDetails.PlansListViewHolder
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.payments.PaymentMethodItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.PaymentErrorViewHolder
import com.talnemex.v3.viewholders.PendingPlanViewHolder

class RentDetailsView(
    inflater: RootViewInflater,
    override val router: Router,
    private val activity: Activity,
    private val dialogHolder: ScreenDialogsHolder,
    fragmentManager: FragmentManager,
    type: PaymentPlan.RentPlan.Type
) : MvpView<RentDetailsContract.Presenter>(), RentDetailsContract.View {
    private val view = inflater.inflateRootView(R.layout.screen_rent_details)
    private val toolbar: Toolbar = view.findViewById(R.id.toolbar)
    private val list: RecyclerView = view.findViewById(R.id.list)
    private val offlineLabel: TextView = view.findViewById(R.id.offlineLabel)
    private val loadingIndicator: ProgressBar = view.findViewById(R.id.loadingIndicator)
    private val payButtonContainer: LinearLayout = view.findViewById(R.id.payButtonContainer)
    private val payButton: Button = view.findViewById(R.id.payButton)

    private val pinInputHolder = PinCodeValidationHolder(fragmentManager, resources)

    /**
     * Read only by the pay button listener; it stays null until the first renderState, so earlier
     * taps do nothing.
     */
    private var lastState: RentDetailsContract.State? = null

    // Marker item for the payment methods section header
    private object MethodsHeader

    /**
     * Rows are bound by item class, so each item kind that renderState puts in the list is
     * registered here.
     */
    private val adapter = DiffAdapter.create {
        register<ContentToPurchaseWrapper>(R.layout.item_rent_content) {
            RentContentViewHolder(it)
        }
        register<PaymentPlan.RentPlan>(R.layout.item_pending_plan) {
            PendingPlanViewHolder(it)
        }
        register<PlansListItem<*>>(R.layout.item_plans_list) {
            // Takes two callbacks: one for picking a plan and one for tapping the plan that is
            // already selected.
            PlansListViewHolder<PaymentPlan.RentPlan>(it, ::onPlanSelected, ::onSelectedPlanClicked)
        }
        register<PaymentMethodItemWrapper>(R.layout.item_payment_method) {
            PaymentMethodViewHolder(it) { methodItemWrapper ->
                presenter?.onPaymentMethodClick(methodItemWrapper.method)
            }
        }
        register<PaymentStatus.Error>(R.layout.item_payment_error) {
            PaymentErrorViewHolder(it)
        }
        // The header row carries no data, so a stub holder is enough.
        register<MethodsHeader>(R.layout.item_methods_header) {
            StubViewHolder<MethodsHeader>(it)
        }
    }

    init {
        list.adapter = adapter
        list.disableDefaultChangeAnimation()
        toolbar.setNavigationOnClickListener { activity.onBackPressed() }
        // The toolbar title depends on the rent type: TVOD gives the rent string and EST gives the
        // purchase string.
        toolbar.title = when (type) {
            PaymentPlan.RentPlan.Type.TVOD -> resources.getString(R.string.rent)
            PaymentPlan.RentPlan.Type.EST -> resources.getString(R.string.purchase)
        }
        // The button is visible only when the selected plan has exactly one method, so the first
        // method is that one. If the stage is not plan and method selection, a tap is ignored.
        payButton.setOnClickListener {
            (lastState?.stage as? RentDetailsContract.PurchaseStage.PlanAndMethodSelection)
                ?.selectedPlanPaymentMethods?.firstOrNull()?.also {
                    presenter?.onPaymentMethodClick(it)
                }
        }
    }

    private fun onPlanSelected(plan: PaymentPlan.RentPlan) {
        presenter?.onPlanSelected(plan)
    }

    /**
     * With one method, tapping the selected plan pays with it directly. With several, nothing
     * happens here, because those methods are listed as separate rows.
     */
    private fun onSelectedPlanClicked(methods: List<PaymentMethodItem>) {
        if (methods.size == 1) {
            presenter?.onPaymentMethodClick(methods[0])
        }
    }

    override fun renderState(state: RentDetailsContract.State) {
        lastState = state

        // Any rendered state hides the loading indicator.
        loadingIndicator.setVisible(false)
        offlineLabel.setVisible(state.isOffline)

        val stage = state.stage as? RentDetailsContract.PurchaseStage.PlanAndMethodSelection
        val pendingStage = state.stage as? RentDetailsContract.PurchaseStage.Pending
        // Evaluates to false when there is no selection stage or no method list, because null == 1
        // is false.
        val isOneMethodToPay = stage?.selectedPlanPaymentMethods?.size == 1
        // For example, 3 methods give a header plus 3 method rows and a hidden button. 1 method
        // gives no header and no rows, but shows the button. A null list gives neither.
        val methodsToShow = if (isOneMethodToPay) null else stage?.selectedPlanPaymentMethods?.map {
            PaymentMethodItemWrapper(it)
        }?.toTypedArray()
        // listOfNotNull drops absent pieces, so the order stays: content, pending plan, plans
        // list, error, header, then the spread method rows.
        adapter.showItems(
            listOfNotNull(
                ContentToPurchaseWrapper(state.content),
                pendingStage?.plan,
                stage?.let {
                    PlansListItem(
                        stage.plans,
                        stage.selectedPlanId,
                        stage.selectedPlanPaymentMethods
                    )
                },
                stage?.paymentError,
                if (isOneMethodToPay || stage?.selectedPlanPaymentMethods == null) null else MethodsHeader,
                *(methodsToShow ?: emptyArray())
            )
        )
        payButtonContainer.setVisible(isOneMethodToPay)

        // Any other overlay, or none, passes null so the PIN input is hidden.
        if (state.overlay is RentDetailsContract.Overlay.Pin) {
            pinInputHolder.renderState(state.overlay.state)
        } else {
            pinInputHolder.renderState(null)
        }

        // Same pattern for dialogs: anything but a Dialog overlay hides the current alert.
        if (state.overlay is RentDetailsContract.Overlay.Dialog) {
            dialogHolder.showAlertByState(state.overlay.state)
        } else {
            dialogHolder.hide()
        }
    }

    override fun closePurchaseFlow() {
        activity.finishSafe()
    }
}
