/*
 * Shows one FAQ tab. newInstance stores the platform in the arguments under "platform", and
 * createMvpPresenter reads it back for FaqTabPresenter. The view gets the loading indicator, the
 * list and a router bound to the hosting activity.
 */
package com.talnemex.v3.fragment

import android.support.v4.app.FragmentActivity
import android.view.View

import com.talnemex.kotlin.extensions.utils.withArguments
import com.talnemex.mvp.MvpFragment
import com.talnemex.smartphone.R
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.FaqTabPresenter
import com.talnemex.v3.view.FaqTabView

/**
 * One FAQ tab: the questions of the platform passed under "platform", grouped by section.
 */
class FaqTabFragment : MvpFragment<FaqTabPresenter, FaqTabView>() {
    override val layoutRes = R.layout.fragment_faq_tab

    /**
     * A missing arguments bundle or "platform" key hands null to the presenter instead of failing.
     */
    override fun createMvpPresenter() = FaqTabPresenter(arguments?.getString("platform"))

    override fun createMvpView(view: View, activity: FragmentActivity) =
            FaqTabView(view.findViewById(R.id.loadingIndicator), view.findViewById(R.id.list), RouterImpl(activity))

    companion object {
        // Writes the key that createMvpPresenter reads, so both must stay the same.
        fun newInstance(platform: String) = FaqTabFragment().withArguments("platform" to platform)
    }
}
