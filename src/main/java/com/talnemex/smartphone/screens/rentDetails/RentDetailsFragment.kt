/*
 * Builds the rent screen from fragment arguments and hands them to a new presenter and view. The
 * arguments are the content item, an optional plan and an optional type name. Both the presenter
 * and the view get the same type, which is resolved lazily once.
 */
package com.talnemex.smartphone.screens.rentDetails

import androidx.fragment.app.FragmentActivity
import com.talnemex.mvp.MvpFragmentBase
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.navigation.RouterImpl

class RentDetailsFragment : MvpFragmentBase<RentDetailsPresenter, RentDetailsView>() {
    private val plan by lazy {
        (arguments?.getSerializable("plan") as? PaymentPlan.RentPlan)
    }

    // Explicit type argument wins; otherwise the type comes from the plan
    private val type by lazy {
        // valueOf throws if the string matches no Type constant. With no type argument and no
        // plan, the !! throws.
        arguments?.getString("type")?.let { PaymentPlan.RentPlan.Type.valueOf(it) } ?: plan!!.type
    }

    /**
     * The item argument is required, so a missing item or one of the wrong type fails at the !!.
     */
    override fun createMvpPresenter(): RentDetailsPresenter =
        RentDetailsPresenter(
            (arguments?.getSerializable("item") as? ContentToPurchase)!!,
            type,
            plan
        )

    override fun createMvpView(inflater: RootViewInflater, activity: FragmentActivity) =
        RentDetailsView(
            inflater,
            RouterImpl(activity),
            activity,
            ScreenDialogsHolder(activity, this),
            fragmentManager!!,
            type
        )
}
