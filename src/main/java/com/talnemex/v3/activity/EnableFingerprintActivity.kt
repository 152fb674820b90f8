/*
 * Sets up the fingerprint enabling screen, giving its view a loading overlay and a PIN layout,
 * while the presenter is built with no arguments.
 */
package com.talnemex.v3.activity

import android.widget.FrameLayout
import com.talnemex.pininput.PinCodeLayout
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.EnableFingerprint
import com.talnemex.v3.presenter.EnableFingerprintPresenter
import com.talnemex.v3.view.EnableFingerprintView

class EnableFingerprintActivity : MvpActivity<EnableFingerprintPresenter, EnableFingerprint.View>() {
    override fun createMvpView(): EnableFingerprint.View {
        setContentView(R.layout.enable_fingerprint_activity)
        // Both ids must exist in enable_fingerprint_activity, because the lookups run right after
        // that layout is set.
        return EnableFingerprintView(this, findViewById<FrameLayout>(R.id.loadingIndicator), findViewById<PinCodeLayout>(R.id.pinLayout))
    }

    override fun createMvpPresenter() = EnableFingerprintPresenter()
}
