/*
 * Builds the security settings screen: createMvpView inflates the layout, looks up its loading,
 * no-internet, content, PIN, parental-control and fingerprint widgets plus the support fragment
 * manager, and hands them all to a SecurityView, while createMvpPresenter supplies an
 * argument-free SecurityPresenter.
 */
package com.talnemex.v3.activity

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.support.v7.widget.SwitchCompat
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.Security
import com.talnemex.v3.presenter.SecurityPresenter
import com.talnemex.v3.view.SecurityView

class SecurityActivity : MvpActivity<SecurityPresenter, Security.View>() {
    override fun createMvpView(): Security.View {
        // The layout must be set before any findViewById call, otherwise the lookups below cannot
        // find these widgets.
        setContentView(R.layout.activity_security)
        val loadingIndicator = findViewById<FrameLayout>(R.id.loadingIndicator)
        val noInternetStub = findViewById<TextView>(R.id.noInternetStub)
        val changePin = findViewById<TextView>(R.id.changePin)
        val contentLayout = findViewById<ScrollView>(R.id.contentLayout)
        val parentalControlSwitch = findViewById<SwitchCompat>(R.id.parentalControlSwitch)
        val parentalControlTitle = findViewById<TextView>(R.id.parentalControlTitle)
        val pinCodeSwitch = findViewById<SwitchCompat>(R.id.pinCodeSwitch)
        val fingerPrintLayout = findViewById<LinearLayout>(R.id.fingerprintLayout)
        val fingerprintSwitch = findViewById<SwitchCompat>(R.id.fingerprintSwitch)
        val fingerprintTitle = findViewById<TextView>(R.id.fingerprintTitle)
        val fragmentManager = supportFragmentManager
        // Arguments are positional, so their order must match the SecurityView constructor;
        // contentLayout comes third and pinCodeSwitch before changePin, unlike the lookup order
        // above.
        return SecurityView(loadingIndicator,
                noInternetStub,
                contentLayout,
                pinCodeSwitch,
                changePin,
                parentalControlTitle,
                parentalControlSwitch,
                fingerPrintLayout,
                fingerprintSwitch,
                fingerprintTitle,
                fragmentManager
        )
    }

    override fun createMvpPresenter() = SecurityPresenter()
}
