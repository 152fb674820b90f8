/*
 * Drives a screen where the user confirms registration by a phone call. It shows the phone number
 * and an error or completed marker for the presenter's state. The call button appears only when
 * Util.isPhone holds for the activity. A tap asks the presenter, which answers through
 * goToPhoneDialer. Going back asks for confirmation before the user is sent to sign in.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.lib.R
import com.talnemex.mvp.MvpView
import com.talnemex.utils.Util
import com.talnemex.v3.contract.ConfirmUserByPhoneCallScreen
import com.talnemex.v3.navigation.Router

class ConfirmUserByPhoneCallScreenView(
        private val phoneView: TextView,
        private val callButton: Button,
        private val errorView: View,
        private val completedView: View,
        private val router: Router,
        private val activity: Activity
) : MvpView<ConfirmUserByPhoneCallScreen.Presenter>(), ConfirmUserByPhoneCallScreen.View {

    init {
        callButton.setVisible(Util.isPhone(activity))
        callButton.setOnClickListener {
            // If no presenter is attached, the tap does nothing.
            presenter?.requestPhoneCall()
        }
    }

    override fun goToPhoneDialer(phone: String) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
        // itself.
        activity.startActivity(
                Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        )
    }

    override fun goToMainPage() {
        router.resumeMain()
    }

    /**
     * The phone text is always updated; any state other than Error or Completed hides both
     * markers.
     */
    override fun showState(state: ConfirmUserByPhoneCallScreen.State, phone: String) {
        phoneView.text = phone
        errorView.setVisible(state == ConfirmUserByPhoneCallScreen.State.Error)
        completedView.setVisible(state == ConfirmUserByPhoneCallScreen.State.Completed)
    }

    /**
     * The host must call this on back. "No" only closes the dialog; "Yes" routes to sign in.
     */
    fun handleBack() {
        AlertDialog.Builder(activity)
                .setMessage(R.string.cancel_registration_message)
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes) { _, _ ->
                    router.signIn()
                }
                .show()
    }
}
