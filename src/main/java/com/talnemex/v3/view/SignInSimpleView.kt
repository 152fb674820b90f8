/*
 * Sign-in screen view that connects a presenter to a password-request command, an SMS permission
 * prompt, a license sentence and navigation to the main page. The presenter turns the command on
 * and off through enableSendPassword and disableSendPassword. When the command runs, it calls
 * requestPasswordBySms back on the presenter. Every permission outcome goes back through
 * onRequestSmsPermissionResult.
 */
package com.talnemex.v3.view

import android.databinding.ObservableField
import android.text.Spanned

import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.smartphone.R
import com.talnemex.utils.SentenceWithLinks
import com.talnemex.v3.contract.SignInSimple
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.navigation.Router
import com.talnemex.viewmodel.Command
import com.talnemex.widgets.PermissionRequestHelper

class SignInSimpleView(viewContext: ViewContext, private val router: Router) : SignInBaseView<SignInSimple.Presenter>(viewContext, router), SignInSimple.View {
    override val sendPasswordTimer = CountdownTimerView(viewContext)
    val eula = ObservableField<Spanned>()

    /**
     * Constructed with true, so the command starts enabled until the presenter disables it.
     */
    val sendPassword = object : Command(true) {
        override fun doAction() {
            presenter?.requestPasswordBySms()
        }
    }

    /**
     * Read once at construction from a boolean resource, so it is fixed for the life of this view.
     */
    val useDigits = resources.getBoolean(R.bool.use_digit_password_simple_flow)

    override fun requestSmsPermission() {
        // When SMS reading is not supported, no prompt is shown and the presenter is told false
        // straight away, so it gets a result on both branches.
        if (resources.getBoolean(R.bool.sms_read_supported)) {
            PermissionRequestHelper(
                android.Manifest.permission.RECEIVE_SMS,
                R.bool.sms_permission_rationale_enable,
                R.string.read_sms_for_code_rationale_message
            )
                .show(activity)
                .subscribeBy(onSuccess = { isGranted -> doWhenPresenterReady { presenter?.onRequestSmsPermissionResult(isGranted) } })
        } else {
            presenter?.onRequestSmsPermissionResult(false)
        }
    }

    override fun enableSendPassword() {
        sendPassword.enable()
    }

    override fun disableSendPassword() {
        sendPassword.disable()
    }

    override fun showLicenseSentence(sentence: SentenceWithLinks) {
        eula.set(sentence.buildSentenceText(activity))
    }

    override fun showMainPage(page: PageItem) {
        router.showPage(page, null, true)
    }
}
