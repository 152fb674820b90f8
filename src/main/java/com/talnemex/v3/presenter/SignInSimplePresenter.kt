/*
 * Presenter for a sign-in screen where the password is delivered by SMS to the entered phone. A
 * send request first disables the button and validates the phone, then asks the view for SMS
 * permission. The permission result triggers a one-shot SMS code read (when granted) and then the
 * API send call. A successful send starts a one-minute countdown timer whose listener toggles the
 * send button. The cached license sentence, the button state and any pending SMS read are
 * re-applied on every view attach.
 */
package com.talnemex.v3.presenter

import com.talnemex.api.ApiAuth
import com.talnemex.api.HttpError
import com.talnemex.lib.R
import com.talnemex.mvp.interactors.CompletableInteractor
import com.talnemex.mvp.tasks.toTask
import com.talnemex.utils.ConfigManager
import com.talnemex.utils.SentenceWithLinks
import com.talnemex.utils.SentenceWithLinksFactory
import com.talnemex.utils.SuppressErrorSubscriber
import com.talnemex.v3.contract.SignInSimple
import com.talnemex.v3.interactors.profile.SmsCodeReadInteractor
import rx.Completable
import rx.android.schedulers.AndroidSchedulers

class SignInSimplePresenter : SignInBasePresenter<SignInSimple.View>(false), SignInSimple.Presenter {

    /**
     * Set from the permission result and consumed once by updateSmsReadState.
     */
    private var readSmsAllowed: Boolean = false
    private var licenseSentence: SentenceWithLinks? = null

    /**
     * The timer is a child presenter bound to the part of the view the lambda selects; its start
     * and stop callbacks drive the send button.
     */
    private val sendPasswordTimer = bindChildTo(CountdownTimerPresenter(object : CountdownTimerPresenter.OnTimerListener {
        override fun onTimerStopped() {
            view?.enableSendPassword()
        }

        override fun onTimerStarted() {
            view?.disableSendPassword()
        }
    }), { it.sendPasswordTimer })

    private val smsCodeRead = SmsCodeReadInteractor()
    private val sendPassword = object : CompletableInteractor<String> {
        override fun interact(params: String): Completable {
            return ApiAuth().sendPassword(params).toCompletable()
        }
    }

    init {
        ConfigManager.getInstance()
                .configAsync
                .map { SentenceWithLinksFactory.getInstance().createSignInLicenseSentence(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SuppressErrorSubscriber<SentenceWithLinks>() {
                    override fun call(data: SentenceWithLinks) {
                        licenseSentence = data
                        showLicenseSentence()
                    }
                })
    }

    override fun onPhoneTextChanged() {
        super.onPhoneTextChanged()
        updateSendPasswordButton()
    }

    override fun onRequestSmsPermissionResult(result: Boolean) {
        readSmsAllowed = result
        updateSmsReadState()
        // The send happens whatever the permission result; only the automatic code read depends on
        // it.
        sendPasswordInternal(phonePresenter.text)
    }

    override fun requestPasswordBySms() {
        // If validation fails the button stays disabled until the phone text changes and
        // updateSendPasswordButton runs again.
        view?.disableSendPassword()
        if (validatePhone(phonePresenter.text)) {
            view?.requestSmsPermission()
        }
    }

    override fun readSmsCode() {
        // A read code is written straight into the password field.
        runWhileViewAttached(smsCodeRead.toTask { passwordPresenter.text = it })
    }

    override fun onViewAttached() {
        super.onViewAttached()
        showLicenseSentence()
        updateSendPasswordButton()
        updateSmsReadState()
    }

    private fun updateSmsReadState() {
        if (readSmsAllowed) {
            // Cleared before reading so a later onViewAttached does not start a second read for
            // the same permission grant.
            readSmsAllowed = false
            readSmsCode()
        }
    }

    private fun updateSendPasswordButton() {
        // Enabled only when no resend countdown is running and the phone looks plausible.
        if (sendPasswordTimer.isStopped && phonePresenter.isPossiblePhone) {
            view?.enableSendPassword()
        } else {
            view?.disableSendPassword()
        }
    }

    private fun showLicenseSentence() {
        licenseSentence?.also { view?.showLicenseSentence(it) }
    }

    private fun sendPasswordInternal(phone: String) {
        runWhileViewAttached(
                sendPassword.toTask(params = phone, onError = {
                    if (it is HttpError) {
                        // Status checks come before the error-code check, so a 429 response that
                        // also carries "invalid_username" shows the too-many-tries message.
                        when {
                            it.hasStatus(429) -> showError(R.string.too_many_tries, R.string.empty_string)
                            it.hasStatus(-1) -> showError(R.string.no_internet_connection, R.string.empty_string)
                            it.hasError("invalid_username") -> showError(R.string.invalid_phone_error, R.string.empty_string)
                            else -> showError(R.string.failed_to_connect, R.string.error_sending_sms)
                        }
                        // Only reached for HttpError; other failures leave the button as
                        // requestPasswordBySms left it, disabled.
                        updateSendPasswordButton()
                    }
                }) {
                    cleanPasswordAndError()
                    // The countdown is set to 60 * 1000 = 60000 ms from now, so the button
                    // re-enables after one minute.
                    sendPasswordTimer.setOffsetFromNow(PASSWORD_RESEND_INTERVAL_MS)
                    sendPasswordTimer.start()
                })
    }

    companion object {
        private const val PASSWORD_RESEND_INTERVAL_MS: Int = 60 * 1000
    }
}
