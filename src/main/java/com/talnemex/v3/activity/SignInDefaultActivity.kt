/*
 * Default sign-in screen on the shared sign-in base, using the page sign-in layout and a view that
 * navigates through a RouterImpl on this activity.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.contract.SignInDefault
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.SignInDefaultPresenter
import com.talnemex.v3.view.SignInDefaultView
import com.talnemex.v3.view.ViewContext

class SignInDefaultActivity : SignInBaseActivity<SignInDefaultPresenter, SignInDefault.View>() {
    override fun getLayoutRes() = R.layout.activity_page_sign_in

    /**
     * A missing extras bundle and a missing key both yield false, so the flag is true only when
     * the caller set it.
     */
    override fun createMvpPresenter() = SignInDefaultPresenter(intent.extras?.getBoolean("return_to_main_page", false)
            ?: false)

    override fun createBindableView(viewContext: ViewContext): SignInDefault.View = SignInDefaultView(viewContext, RouterImpl(this))
}
