/*
 * Hosts the drop-PIN screen, whose single layout carries both a PIN pad and a password form. The
 * view receives both sets of widgets, a loading overlay, a continue-with-password button and a
 * description label. The presenter gets first say over the back button.
 */
package com.talnemex.v3.activity

import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import com.talnemex.pininput.PinCodeLayout
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.DropPinCode
import com.talnemex.v3.presenter.DropPinCodePresenter
import com.talnemex.v3.view.DropPinCodeView

class DropPinCodeActivity : MvpActivity<DropPinCodePresenter, DropPinCode.View>() {
    override fun createMvpPresenter(): DropPinCodePresenter {
        return DropPinCodePresenter()
    }

    override fun createMvpView(): DropPinCode.View {
        // Every id looked up below must exist in activity_with_pin_and_password, since all the
        // widgets share that one layout.
        setContentView(R.layout.activity_with_pin_and_password)
        setTitle(R.string.drop_pin_code)
        return DropPinCodeView(
                findViewById<PinCodeLayout>(R.id.pinLayout),
                findViewById<ScrollView>(R.id.passwordLayout),
                findViewById<TextView>(R.id.passwordError),
                findViewById<EditText>(R.id.password),
                this,
                findViewById<FrameLayout>(R.id.loadingLayout),
                findViewById<Button>(R.id.continueWithPassword),
                findViewById<TextView>(R.id.passwordInputDescription)
        )
    }

    override fun onBackPressed() {
        // Because the check is != true, both a missing presenter and a false result fall through
        // to the default back handling.
        if (mvpPresenter?.handleBackButton() != true)
            super.onBackPressed()
    }
}
