/*
 * Drives a two-step PIN creation on a PinCodeLayout. The presenter calls showNewPinInput or
 * showPinConfirmationInput, which set the confirmation flag and the prompt. Each completed input
 * is then sent to onPinCodeEntered or onPinConfirmationEntered according to that flag.
 */
package com.talnemex.v3.view

import android.app.Activity
import com.talnemex.lib.R
import com.talnemex.mvp.MvpView
import com.talnemex.pininput.PinCodeLayout
import com.talnemex.v3.contract.CreatePinCode

class CreatePinCodeView(
        private val activity: Activity,
        private val pinCodeLayout: PinCodeLayout
) : MvpView<CreatePinCode.Presenter>(), CreatePinCode.View {

    /**
     * Starts false, so input completed before either show method is called is treated as a new
     * PIN.
     */
    private var confirmation: Boolean = false

    init {
        pinCodeLayout.setOnInputCompletedListener {
            if (confirmation) presenter?.onPinConfirmationEntered(it)
            else presenter?.onPinCodeEntered(it)
        }
    }

    override fun showNewPinInput() {
        confirmation = false
        pinCodeLayout.showMessage(resources.getString(R.string.create_pin_code))
    }

    override fun showPinConfirmationInput() {
        confirmation = true
        pinCodeLayout.showMessage(resources.getString(R.string.confirm_pin_code))
    }

    override fun showWrongConfirmationError() {
        pinCodeLayout.showError(resources.getString(R.string.wrong_pin_code_confirmation))
    }

    override fun showPinCreationError() {
        pinCodeLayout.showError(resources.getString(R.string.pin_creation_error))
    }

    override fun showLoading() {
        pinCodeLayout.showLoading()
    }

    override fun close() {
        // The check stops finish from running again on an activity that is already closing.
        if (!activity.isFinishing) {
            activity.finish()
        }
    }
}
