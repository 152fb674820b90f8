/*
 * Drives the screen where a user confirms a password reset with an SMS code sent to the given
 * phone. On attach it asks the view for SMS-read permission once, then sends the first code, and
 * runs a timer that counts down to when a resend is allowed. Codes, whether typed or read from
 * SMS, are length-checked and then validated by the server; a valid one sends the view to password
 * input. The resendEnabled flag is the shared state: setting it updates the button and the resend
 * deadline.
 */
package com.talnemex.v3.presenter

import com.talnemex.api.ApiAuth
import com.talnemex.api.HttpError
import com.talnemex.data.CodeValidity
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.lib.R
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.ResetPasswordConfirmBySmsScreen
import com.talnemex.v3.interactors.core.SimpleInteractor
import com.talnemex.v3.interactors.core.SimpleSingleInteractor
import com.talnemex.v3.interactors.profile.SmsCodeReadInteractor
import com.talnemex.v3.interactors.utils.TimerInteractor
import kotlin.properties.Delegates

class ResetPasswordConfirmBySmsScreenPresenter(private val phone: String) : MvpPresenter<ResetPasswordConfirmBySmsScreen.View>(), ResetPasswordConfirmBySmsScreen.Presenter {

    companion object {
        private const val CODE_RESEND_INTERVAL_MS = 60_000L
        private const val PASSWORD_RESET_CODE_LENGTH = 4
    }

    /**
     * Null means permission has not been asked yet; true or false records the answer so later
     * attaches skip the prompt.
     */
    private var readSmsAllowed: Boolean? = null
    private var timeToResend: Long = 0
    /**
     * Disabling sets the deadline to now plus 60 s, so at 1,000,000 ms the button unlocks at
     * 1,060,000; enabling clears the deadline.
     */
    private var resendEnabled: Boolean by Delegates.observable(false) { _, _, newValue ->
        view?.setEnabledResendButton(newValue)
        if (newValue) {
            timeToResend = 0
        } else {
            timeToResend = System.currentTimeMillis() + CODE_RESEND_INTERVAL_MS
        }
    }

    private val readSmsCode = SmsCodeReadInteractor()
    private val timer = TimerInteractor()
    private val validateSmsCode = SimpleSingleInteractor<CodeValidity, String> { ApiAuth().validatePasswordResetCode(phone, it).toSingle().map { it.data } }
    private val sendPasswordResetCode = SimpleInteractor<String> { ApiAuth().sendPasswordResetCode(it).toCompletable() }

    override fun onViewAttached() {
        // Reapplies the stored button state, since the attached view may be newly created.
        view?.setEnabledResendButton(resendEnabled)
        if (readSmsAllowed == true) {
            runWhileViewAttached(readSmsCode.toTask {
                processCode(it)
            })
        } else if (readSmsAllowed == null) {
            // Ask the view for permission to read the SMS code, then send the first code
            view?.prepareSmsCodeRead()?.toObservable()?.subscribeBy(onNext = { allowed ->
                if (allowed) {
                    runWhileViewAttached(readSmsCode.toTask {
                        processCode(it)
                    })
                }
                resendCode()
                readSmsAllowed = allowed
            })
        }
        // On each tick it shows whole seconds left (45,500 ms left shows 45) and re-enables resend
        // once the deadline has passed.
        runWhileViewAttached(timer.toTask {
            val now = System.currentTimeMillis()
            if (now < timeToResend) {
                view?.setSecondsToResend((timeToResend - now) / 1000)
            } else if (!resendEnabled) {
                resendEnabled = true
            }
        })
        super.onViewAttached()
    }

    override fun sendCode(code: String) {
        processCode(code)
    }

    override fun resendCode() {
        sendCodeInternal(phone)
    }

    private fun processCode(code: String?) {
        if (isValidCode(code)) {
            // The error handler maps status 429, the invalid-code error and status -1 to their
            // messages.
            runWhileViewAttached(validateSmsCode.toTask(code!!, {
                if (it is HttpError) {
                    if (it.hasStatus(429)) {
                        view?.showErrorRes(R.string.too_many_tries)
                    } else if (it.hasError("invalid_reset_password_code")) {
                        view?.showErrorRes(R.string.write_valid_code)
                    } else if (it.hasStatus(-1)) {
                        view?.showErrorRes(R.string.no_internet_connection)
                    }
                }
            }) {
                // A response that is missing or not valid is handled the same as a wrong code.
                if (it?.isValid() == true) {
                    view?.goToPasswordInput(phone, code!!)
                } else {
                    view?.showErrorRes(R.string.write_valid_code)
                }
            })
        } else {
            view?.showErrorRes(R.string.write_valid_code)
        }
    }

    private fun sendCodeInternal(phone: String) {
        // Disabled before the request so the button cannot be pressed again while sending.
        resendEnabled = false
        runWhileViewAttached(sendPasswordResetCode.toTask(phone, {
            // On failure the button is enabled at once so the user can retry without waiting.
            resendEnabled = true
            if (it is HttpError) {
                view?.showErrorRes(
                        when {
                            it.hasStatus(429) -> R.string.too_many_tries
                            it.hasStatus(-1) -> R.string.no_internet_connection
                            else -> R.string.error_sending_sms
                        }
                )
            }
        }) {
            // On success it is disabled again, restarting the 60-second wait from completion.
            resendEnabled = false
        })
    }

    /**
     * The code must be exactly four characters; null fails, and the characters themselves are not
     * checked.
     */
    private fun isValidCode(code: String?) = code?.length == PASSWORD_RESET_CODE_LENGTH
}
