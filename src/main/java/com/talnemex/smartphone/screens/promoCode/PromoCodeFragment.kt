/*
 * Builds the promo-code entry screen: a presenter seeded with the code argument, and a view wired
 * to the layout's code field, activate button, progress indicator and an activity-backed router.
 */
package com.talnemex.smartphone.screens.promoCode

import androidx.fragment.app.FragmentActivity
import com.talnemex.mvp.MvpFragmentBase
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.smartphone.R
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.PromoCodePagePresenter
import com.talnemex.v3.view.PromoCodePageView
import kotlinx.android.synthetic.main.activity_promo.view.*

class PromoCodeFragment : MvpFragmentBase<PromoCodePagePresenter, PromoCodePageView>() {

    // A missing bundle or "code" entry falls back to an empty string, so the presenter never
    // receives null.
    override fun createMvpPresenter() =
        PromoCodePagePresenter(arguments?.getString("code") ?: "")

    override fun createMvpView(inflater: RootViewInflater, activity: FragmentActivity): PromoCodePageView {
        val view = inflater.inflateRootView(R.layout.activity_promo).apply {
            // The toolbar's navigation arrow uses the activity's back handling.
            toolbar.setNavigationOnClickListener { activity.onBackPressed() }
        }
        return PromoCodePageView(
            view.promoCode,
            view.activatePromo,
            view.progress,
            RouterImpl(activity)
        )
    }

}
