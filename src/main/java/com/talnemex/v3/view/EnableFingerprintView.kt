/*
 * Asks for the PIN, passes each completed PIN to the presenter so it can save it and enable
 * fingerprint, and shows verification errors on the same PIN layout.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.view.View
import com.talnemex.mvp.MvpView
import com.talnemex.pininput.PinCodeLayout
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.CanBeClosed
import com.talnemex.v3.contract.CanIndicateLoading
import com.talnemex.v3.contract.EnableFingerprint

class EnableFingerprintView(
        activity: Activity,
        loadingIndicator: View,
        val pinLayout: PinCodeLayout)
    : MvpView<EnableFingerprint.Presenter>(),
        CanBeClosed by CanBeClosedImpl(activity),
        CanIndicateLoading by CanIndicateLoadingImpl(loadingIndicator),
        EnableFingerprint.View {

    init {
        pinLayout.showMessage(resources.getString(R.string.enter_pin_code))
        // Each completed PIN goes to the presenter, but only while a presenter is attached.
        pinLayout.setOnInputCompletedListener { presenter?.savePinAndEnableFingerprint(it) }
    }

    override fun showUnknownServerError() {
        pinLayout.showError(resources.getString(R.string.pin_code_verification_error))
    }

    override fun showWrongPinError() {
        pinLayout.showError(resources.getString(R.string.wrong_pin_code))
    }
}
