package com.talnemex.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.activity.MvpBindingActivity
import com.talnemex.v3.contract.About
import com.talnemex.v3.presenter.AboutPresenter
import com.talnemex.v3.view.AboutView
import com.talnemex.v3.view.ViewContext

/**
 * The About page (Page.ABOUT): the app's name, version and build, and links to the user
 * agreement, the privacy policy and the web version.
 */
class AboutActivity : MvpBindingActivity<AboutPresenter, About.View>() {
    override fun getLayoutRes() = R.layout.about_activity

    /**
     * AboutView is returned as About.View, the view type this activity is declared with alongside
     * AboutPresenter.
     */
    override fun createBindableView(viewContext: ViewContext): About.View = AboutView(viewContext)

    override fun createMvpPresenter() = AboutPresenter()
}
