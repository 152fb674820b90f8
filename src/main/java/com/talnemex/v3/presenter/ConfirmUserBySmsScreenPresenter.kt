/*
 * Drives an SMS confirmation screen for a phone number. A child text-input presenter holds the
 * entered code, and the confirm button is enabled only when the code is exactly four characters
 * long. A child countdown presenter gates the resend action for sixty seconds after each send.
 * Confirming runs the confirm interactor and then attempts authorization with the stored phone and
 * password. However authorization ends, the token authenticator decides between loading the main
 * page and returning to sign-in.
 */
package com.talnemex.v3.presenter

import com.talnemex.api.ApiClient
import com.talnemex.api.HttpError
import com.talnemex.lib.R
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.utils.PageUtil
import com.talnemex.v3.contract.ConfirmUserBySmsScreen
import com.talnemex.v3.interactors.auth.AuthorizeUserInteractor
import com.talnemex.v3.interactors.auth.ConfirmUserInteractor
import com.talnemex.v3.interactors.auth.ResendUserConfirmationCodeBySms
import com.talnemex.v3.interactors.pages.GetMainPageInteractor

class ConfirmUserBySmsScreenPresenter(private val phone: String, private val password: String, codeSent: Boolean) : MvpPresenter<ConfirmUserBySmsScreen.View>(), ConfirmUserBySmsScreen.Presenter {
    private val getMainPage = GetMainPageInteractor()
    private val resendConfirmation = ResendUserConfirmationCodeBySms()
    private val authorize = AuthorizeUserInteractor()
    private val confirmUser = ConfirmUserInteractor()

    private val codePresenter = bindChildTo(TextInputPresenter(object : TextInputPresenter.OnTextChangedListener {
        override fun onTextChanged() {
            updateConfirmationButtonAvailability()
        }
    })) { it.codeView }

    private val resendCodeTimerPresenter = bindChildTo(CountdownTimerPresenter(object : CountdownTimerPresenter.OnTimerListener {
        override fun onTimerStopped() {
            view?.enableResendCode()
        }

        override fun onTimerStarted() {
            view?.disableResendCode()
        }
    })) { it.sendCodeTimerView }

    init {
        // When the caller reports that a code was already sent, the timer offset is set 60 000 ms
        // ahead, but start() is not called here as it is in resendCode.
        if (codeSent) resendCodeTimerPresenter.setOffsetFromNow(CODE_RESEND_INTERVAL_MS)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        view?.showPhoneToConfirm(phone)
        // Resend state is re-synced from the timer on every attach, because listener calls made
        // while no view was attached hit a null view and do nothing.
        if (resendCodeTimerPresenter.isStopped) view?.enableResendCode()
        else view?.disableResendCode()
        updateConfirmationButtonAvailability()
    }

    override fun resendCode() {
        // On success the offset is reset and the timer started, which disables resend through
        // onTimerStarted. On failure the timer is left as it was, so resend stays available.
        runWhileViewAttached(resendConfirmation.toTask(phone,
                onError = { view?.showCodeSendingError() },
                onComplete = {
                    resendCodeTimerPresenter.setOffsetFromNow(CODE_RESEND_INTERVAL_MS)
                    resendCodeTimerPresenter.start()
                }))
    }

    override fun confirmUser() {
        // This repeats the button's length rule, so a call that bypasses the disabled button gets
        // an error instead of a request. For example, "123" is rejected and "1234" is sent.
        if (!codePresenter.isEmpty && codePresenter.text.length == CONFIRMATION_CODE_LENGTH) {
            runWhileViewAttached(confirmUser.toTask(ConfirmUserInteractor.Params(phone, codePresenter.text),
                    onError = { error ->
                        if (error is HttpError && error.hasError("invalid_confirmation_code")) {
                            // Only an HttpError carrying invalid_confirmation_code puts an error
                            // on the code field; other failures show nothing here.
                            codePresenter.setError(R.string.invalid_confirmation_code)
                        }
                    },
                    onComplete = { onUserConfirmed() }))
        } else codePresenter.setError(R.string.enter_valid_confirmation_code)
    }

    override fun backToSignIn() {
        PageUtil.showSignIn()
    }

    override fun cancelRegistration() {
        view?.showCancelRegistrationDialog()
    }

    private fun updateConfirmationButtonAvailability() {
        if (codePresenter.isEmpty || codePresenter.text.length != CONFIRMATION_CODE_LENGTH) view?.disableConfirmationButton()
        else view?.enableConfirmationButton()
    }

    private fun onUserConfirmed() {
        // Both failure and success lead to onAuthComplete, which checks the token authenticator
        // rather than the task result.
        runWhileViewAttached(authorize.toTask(AuthorizeUserInteractor.Params(phone, password),
                onError = { onAuthComplete() },
                onComplete = { onAuthComplete() }))
    }

    private fun onAuthComplete() {
        val tokenAuthenticator = ApiClient.getTokenAuthenticator()
        // A confirmed user whose password login did not leave them authorized is sent to sign-in
        // instead of the main page.
        if (tokenAuthenticator.isUserAuthorized) {
            runWhileViewAttached(getMainPage.toTask { page -> view?.goToMainPage(page) })
        } else {
            PageUtil.showSignIn()
        }
    }

    companion object {
        /**
         * 60 * 1000 = 60 000 ms, one minute between code sends.
         */
        private const val CODE_RESEND_INTERVAL_MS = 60 * 1000
        private const val CONFIRMATION_CODE_LENGTH = 4
    }
}
