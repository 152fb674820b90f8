/*
 * SMS confirmation contract: the presenter confirms, resends codes or cancels registration, while
 * the view toggles its confirm and resend controls and navigates to a given page.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.PageItem

object ConfirmUserBySmsScreen {

    interface View {
        fun showPhoneToConfirm(phone: String)
        fun goToMainPage(page: PageItem)
        fun showCodeSendingError()
        fun showCancelRegistrationDialog()
        fun enableConfirmationButton()
        fun disableConfirmationButton()
        fun enableResendCode()
        fun disableResendCode()
        /**
         * Code entry and the resend countdown are delegated to reusable TextInput and
         * CountdownTimer sub-views.
         */
        val codeView: TextInput.View
        val sendCodeTimerView: CountdownTimer.View
    }

    interface Presenter {
        fun confirmUser()
        fun backToSignIn()
        fun cancelRegistration()
        fun resendCode()
    }
}
