/*
 * Social-network sign-in screen: a web-view page whose view also shows progress and a no-internet
 * message, and whose presenter gets the social type from the "type" argument.
 */
package com.talnemex.v3.activity

import android.widget.ProgressBar
import android.widget.TextView
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.SocialSignIn
import com.talnemex.v3.items.SocialType
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.SocialSignInPresenter
import com.talnemex.v3.view.SocialSignInView
import com.talnemex.widgets.ExtendedWebView

class SocialSignInActivity : MvpActivity<SocialSignInPresenter, SocialSignIn.View>() {
    override fun createMvpView(): SocialSignIn.View {
        setContentView(R.layout.activity_social_sign_in)

        val webView = findViewById<ExtendedWebView>(R.id.webView)
        val progress = findViewById<ProgressBar>(R.id.progress)
        val noInternetView = findViewById<TextView>(R.id.noInternetView)
        return SocialSignInView(
                webView,
                progress,
                noInternetView,
                this,
                RouterImpl(this),
                { title -> supportActionBar?.title = title })
    }

    override fun createMvpPresenter(): SocialSignInPresenter {
        // The safe cast turns a missing or non-SocialType value into null rather than throwing.
        return SocialSignInPresenter(argumentsSafe.getSerializable("type") as? SocialType)
    }
}
