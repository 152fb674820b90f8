/*
 * Takes a phone number and starts password-reset confirmation for it. On attach the view shows the
 * stored number and either selects the find button, when the number looks possible, or opens the
 * keyboard. continueWithPhone checks the number and asks the auth API whether the phone is
 * available. Depending on the answer and the configured confirmation mode, it then reports that no
 * user exists, starts SMS confirmation, or starts phone-call confirmation.
 */
package com.talnemex.v3.presenter

import com.talnemex.api.ApiAuth
import com.talnemex.api.HttpError
import com.talnemex.lib.R
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.phoneformat.PhoneFormatHelper
import com.talnemex.utils.ConfigManager
import com.talnemex.v3.contract.ResetPasswordLoginScreen
import com.talnemex.v3.interactors.core.SimpleSingleInteractor

class ResetPasswordLoginScreenPresenter(
    private var phoneNumber: String
) : MvpPresenter<ResetPasswordLoginScreen.View>(),
    ResetPasswordLoginScreen.Presenter {
    override fun onViewAttached() {
        view?.showPhone(phoneNumber)
        if (phoneHelper.isPossiblePhone(phoneNumber)) {
            view?.selectFindButton()
        } else {
            view?.showKeyboard()
        }
        super.onViewAttached()
    }

    override fun onPhoneChanged(phone: String) {
        phoneNumber = phone
    }

    /**
     * Like every property, this is initialized in declaration order during construction, so the
     * methods declared above can use it.
     */
    private val phoneHelper = PhoneFormatHelper(applicationContext)

    /**
     * The result is the API's isAvailable flag; continueWithPhone reads true as "no account for
     * this phone".
     */
    private val checkUserAvailabilityInteractor =
        SimpleSingleInteractor<Boolean, String> {
            ApiAuth().checkUserAvailability(phone = it)
                .map { it.data.isAvailable }
                .toSingle()
        }

    /**
     * Read once, when the presenter is built, so later config changes do not affect this instance.
     */
    private val resetConfirmation = ConfigManager.getInstance().config.resetConfirmation

    override fun continueWithPhone() {
        if (phoneHelper.isPossiblePhone(phoneNumber)) {
            runWhileViewAttached(
                checkUserAvailabilityInteractor.toTask(
                    phoneNumber,
                    onError = { error ->
                        if (error is HttpError) {
                            // Only 429 and -1 produce a message; other HTTP statuses and non-HTTP
                            // errors leave the view unchanged.
                            when {
                                error.hasStatus(429) -> {
                                    view?.showErrorRes(R.string.too_many_tries)
                                }
                                // -1 marks a request that failed without a connection
                                error.hasStatus(-1) -> {
                                    view?.showErrorRes(R.string.no_internet_connection)
                                }
                            }
                        }
                    },
                    onSuccess = { notExists ->
                        when {
                            notExists -> view?.showUserNotExistDialog()
                            resetConfirmation.bySms() ->
                                view?.startConfirmationBySms(phone = phoneNumber)
                            resetConfirmation.byPhoneCall() ->
                                view?.startConfirmationByPhone(phone = phoneNumber)
                            else ->
                                view?.showErrorRes(R.string.service_temporarily_unavailable)
                        }
                    }
                )
            )
        } else {
            // The same possibility check gates both the button focus on attach and this request.
            view?.showErrorRes(R.string.invalid_phone_error)
        }
    }
}
