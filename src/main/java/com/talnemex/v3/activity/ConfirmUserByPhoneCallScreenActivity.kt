/*
 * Builds the phone-call confirmation step of sign-up. The view is given the phone, call button,
 * error and completed widgets, a router and the activity. The presenter is given the phone and
 * password from the intent, plus the confirmation phone number from the global config.
 */
package com.talnemex.v3.activity

import android.widget.Button
import android.widget.TextView
import com.talnemex.smartphone.R
import com.talnemex.utils.ConfigManager
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.ConfirmUserByPhoneCallScreenPresenter
import com.talnemex.v3.view.ConfirmUserByPhoneCallScreenView

class ConfirmUserByPhoneCallScreenActivity : MvpActivity<ConfirmUserByPhoneCallScreenPresenter, ConfirmUserByPhoneCallScreenView>() {

    override fun createMvpView(): ConfirmUserByPhoneCallScreenView {
        setContentView(R.layout.activity_confirm_user_call)
        setTitle(R.string.sign_up)
        val view = ConfirmUserByPhoneCallScreenView(
                findViewById<TextView>(R.id.phone),
                findViewById<Button>(R.id.call_button),
                findViewById<TextView>(R.id.error),
                findViewById<TextView>(R.id.completed),
                RouterImpl(this),
                this
        )
        return view
    }

    override fun createMvpPresenter(): ConfirmUserByPhoneCallScreenPresenter {
        // Both extras must be present, because the !! throws when "phone" or "password" is missing
        // from the intent.
        val phone = intent.extras?.getString("phone")!!
        val password = intent.extras?.getString("password")!!
        val confirmationPhoneNumber = ConfigManager.getInstance().config.registrationConfirmation.confirmationPhoneNumber
        return ConfirmUserByPhoneCallScreenPresenter(phone, password, confirmationPhoneNumber)
    }

    override fun onBackPressed() {
        // super.onBackPressed runs only when the ?. chain yields null, meaning there is no view
        // yet or handleBack itself returns null.
        mvpView?.handleBack() ?: super.onBackPressed()
    }
}
