/*
 * Password reset step that confirms by phone call. It shows the phone number and an error flag
 * from the presenter's state. A call button asks the presenter to request the call. On the
 * presenter's signal it either opens the dialer or moves on to entering a new password.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.utils.Util
import com.talnemex.v3.contract.ResetPasswordConfirmByPhoneCallScreen
import com.talnemex.v3.navigation.Router

class ResetPasswordConfirmByPhoneCallScreenView(
        private val phoneView: TextView,
        callButton: Button,
        private val errorView: View,
        private val router: Router,
        private val activity: Activity
) : MvpView<ResetPasswordConfirmByPhoneCallScreen.Presenter>(), ResetPasswordConfirmByPhoneCallScreen.View {

    init {
        // The call button is visible only when Util.isPhone(activity) returns true.
        callButton.setVisible(Util.isPhone(activity))
        // Taps are ignored while no presenter is attached.
        callButton.setOnClickListener { presenter?.requestPhoneCall() }
    }

    override fun goToPhoneDialer(phone: String) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    override fun showState(state: ResetPasswordConfirmByPhoneCallScreen.State, phone: String) {
        phoneView.text = phone
        // The error view shows only in the Error state and hides in every other state.
        errorView.setVisible(state == ResetPasswordConfirmByPhoneCallScreen.State.Error)
    }

    override fun goToPasswordInput(phone: String) {
        router.showPasswordResetEnterNewPage(phone)
    }
}
