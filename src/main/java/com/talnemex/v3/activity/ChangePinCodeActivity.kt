/*
 * Runs the PIN change flow, which uses a PIN layout and a password layout on one screen. A flag
 * read from the arguments decides whether the flow starts at the password step.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.contract.ChangePinCode
import com.talnemex.v3.presenter.ChangePinCodePresenter
import com.talnemex.v3.view.ChangePinCodeView

class ChangePinCodeActivity : MvpActivity<ChangePinCodePresenter, ChangePinCode.View>() {
    override fun createMvpView(): ChangePinCode.View {
        setContentView(R.layout.activity_with_pin_and_password)
        setTitle(R.string.change_pin_code)

        return ChangePinCodeView(
            pinInputLayout = findViewById(R.id.pinLayout),
            passwordInputLayout = findViewById(R.id.passwordLayout),
            passwordInputView = findViewById(R.id.password),
            passwordErrorView = findViewById(R.id.passwordError),
            completePasswordButton = findViewById(R.id.continueWithPassword),
            activity = this,
            loadingLayout = findViewById(R.id.loadingLayout),
            passwordInputDescription = findViewById(R.id.passwordInputDescription)
        )
    }

    override fun onBackPressed() {
        // The presenter gets the first chance to handle back. With no presenter, or when it
        // returns false, default back navigation runs.
        val isHandled = mvpPresenter?.handleBack() ?: false

        if (!isHandled) {
            super.onBackPressed()
        }
    }

    override fun createMvpPresenter() =
        ChangePinCodePresenter(argumentsSafe.getBoolean("start_with_password", false))
}
