/*
 * Hosts the account management screen. The view gets a progress bar, a scrolling content area,
 * text input layouts for email, country, city, postcode and address, and the activity. The
 * presenter takes no arguments and can claim the back press.
 */
package com.talnemex.v3.activity

import android.support.design.widget.TextInputLayout
import android.widget.ScrollView
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.ManageAccount
import com.talnemex.v3.presenter.ManageAccountPresenter
import com.talnemex.v3.view.ManageAccountView
import com.talnemex.widgets.AppCompatProgressBar

class ManageAccountActivity : MvpActivity<ManageAccountPresenter, ManageAccount.View>() {

    override fun createMvpPresenter() = ManageAccountPresenter()

    /**
     * The return type is the narrower ManageAccountView rather than the ManageAccount.View the
     * base class declares, which Kotlin allows for an override.
     */
    override fun createMvpView(): ManageAccountView {
        setContentView(R.layout.activity_manage_account)
        return ManageAccountView(findViewById<AppCompatProgressBar>(R.id.progress),
                findViewById<ScrollView>(R.id.content),
                findViewById<TextInputLayout>(R.id.email),
                findViewById<TextInputLayout>(R.id.country),
                findViewById<TextInputLayout>(R.id.city),
                findViewById<TextInputLayout>(R.id.postcode),
                findViewById<TextInputLayout>(R.id.address),
                this)
    }

    override fun onBackPressed() {
        // Back closes the screen only when no presenter exists or handleBack does not return true.
        if (mvpPresenter?.handleBack() != true) super.onBackPressed()
    }
}
