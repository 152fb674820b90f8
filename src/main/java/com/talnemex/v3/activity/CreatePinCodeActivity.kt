/*
 * Sets up the PIN creation screen by binding the pin input layout to its view and passing the
 * presenter a parental-control flag read from the screen's arguments.
 */
package com.talnemex.v3.activity

import com.talnemex.pininput.PinCodeLayout
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.CreatePinCode
import com.talnemex.v3.presenter.CreatePinCodePresenter
import com.talnemex.v3.view.CreatePinCodeView

class CreatePinCodeActivity : MvpActivity<CreatePinCodePresenter, CreatePinCode.View>() {
    override fun createMvpView(): CreatePinCode.View {
        setContentView(R.layout.activity_create_pin_code)
        return CreatePinCodeView(this, findViewById<PinCodeLayout>(R.id.pinInput))
    }

    /**
     * The flag defaults to false when the arguments lack "enable_parental_control".
     */
    override fun createMvpPresenter() = CreatePinCodePresenter(argumentsSafe.getBoolean("enable_parental_control", false))
}
