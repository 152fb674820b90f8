/*
 * Guards actions behind a pin check shown in the attached view. A caller registers a pair of
 * handlers through validatePin, either directly, after a lookup of whether a check is required, or
 * after an interactor reports that pin validation is needed. The pin is typed by the user or comes
 * from a fingerprint task, and goes through the validate interactor. A true result runs the
 * success handler and clears it, while hiding the input runs the cancel handler instead. Whether
 * handlers are stored decides if the input and fingerprint listener are shown when a view
 * attaches.
 */
package com.talnemex.v3.presenter

import android.os.Bundle
import com.talnemex.app.Page
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.mvp.tasks.toTask
import com.talnemex.pagemanager.PageManager
import com.talnemex.v3.contract.PinCodeValidator
import com.talnemex.v3.entities.PinVerificationManager
import com.talnemex.v3.interactors.security.ObservePinByFingerprintInteractor
import com.talnemex.v3.interactors.security.ValidatePinCodeInteractor
import com.talnemex.v3.items.MayRequirePinParams
import com.talnemex.v3.items.MayRequirePinValidation
import rx.android.schedulers.AndroidSchedulers

class PinCodeValidatorPresenter : MvpPresenter<PinCodeValidator.View>(), PinCodeValidator.Presenter {
    /**
     * Pending handlers for the current check; null means no check is in progress, which keeps the
     * input hidden and the fingerprint listener off.
     */
    private var callback: Callback? = null
    private val validate = ValidatePinCodeInteractor()
    private val getPinByFingerprint = ObservePinByFingerprintInteractor()

    /**
     * Handles both typed codes and pins delivered by the fingerprint task; a false result keeps
     * the handlers so the user can retry, and only an interactor error shows the verification
     * error.
     */
    override fun onPinCodeEntered(code: String) {
        view?.showLoading()
        runWhileViewAttached(validate.toTask(code,
                onError = {
                    view?.showCodeVerificationError()
                }
        ) {
            if (it) onPinValidationCompleted()
            else view?.showWrongCodeError()
        })
    }

    private fun onPinValidationCompleted() {
        callback?.onValidPin?.invoke()
        // Cleared after invoking so a later onInputHidden finds no handlers and reports no
        // cancellation for this check.
        callback = null
        view?.hidePinCodeInput()
        cancelTask(getPinByFingerprint)
    }

    override fun onInputHidden() {
        callback?.onValidationCanceled?.invoke()
        callback = null
        cancelTask(getPinByFingerprint)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        if (callback != null) {
            view?.showPinCodeInput()
        } else {
            view?.hidePinCodeInput()
        }
        view?.hideFingerprintLogo()
        startListeningFingerprintScanner()
    }

    private fun startListeningFingerprintScanner() {
        // Listens only while a check is pending and the presenter is active; validatePin calls
        // this again once handlers exist.
        if (callback == null || !isActive())
            return

        view?.hideFingerprintLogo()
        val task = getPinByFingerprint.toTask(onError = {
            view?.hideFingerprintLogo()
        }) {
            // Each emission shows the logo, surfaces any help or error message, and submits a
            // recognized pin just like a typed one.
            view?.showFingerprintLogo()
            it.helpMessage?.let {
                view?.showFingerprintError(it)
            }
            it.errorMessage?.let {
                view?.showFingerprintError(it)
            }
            it.pin?.let { onPinCodeEntered(it) }
        }
        runWhileViewAttached(task)
    }

    override fun changePin() {
        val bundle = Bundle()
        bundle.putBoolean("start_with_password", true)
        PageManager.getInstance().showPage(Page.CHANGE_PIN, bundle)
    }

    fun validatePin(
            onValidationCanceled: () -> Unit = {},
            onValidPin: () -> Unit
    ) {
        // A new call replaces any pending handlers without invoking the previous cancel handler.
        callback = Callback(onValidationCanceled, onValidPin)
        view?.showPinCodeInput()
        startListeningFingerprintScanner()
    }

    fun validatePinIfRequiredForSecurity(
            onValidationCanceled: () -> Unit = {},
            onValidPin: () -> Unit
    ) {
        // When no check is required, the success handler runs directly without showing the input.
        // The settings may arrive on a network thread; the input and the pages open on the main one.
        PinVerificationManager.isPinCheckRequiredForSecurity()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy { isRequired ->
                    if (isRequired)
                        validatePin(onValidationCanceled, onValidPin)
                    else
                        onValidPin()
                }
    }

    fun <Params, Result> interactWithPinValidationIfNeeded(
            interactor: SingleInteractor<MayRequirePinValidation<Result>, MayRequirePinParams<Params>>,
            params: Params,
            doOnErrorOrCancel: () -> Unit = {},
            doOnSuccess: (Result) -> Unit = {}
    ) {
        // The first request goes without pin confirmation. If the result says validation is
        // needed, the pin input is shown, and the same request is repeated with the pin flag set
        // once a valid pin is entered. Null data counts as failure on either path.
        runWhileViewAttached(interactor.toTask(
                params = MayRequirePinParams(params),
                onError = {
                    doOnErrorOrCancel()
                },
                onSuccess = {
                    if (it.pinValidationRequired) {
                        // Repeat the request as pin-validated once the user enters a valid pin
                        validatePin(
                                onValidationCanceled = doOnErrorOrCancel,
                                onValidPin = {
                                    runWhileViewAttached(interactor.toTask(
                                            params = MayRequirePinParams(params, true),
                                            onError = {
                                                doOnErrorOrCancel()
                                            },
                                            onSuccess = {
                                                it.data?.let(doOnSuccess) ?: doOnErrorOrCancel()
                                            }
                                    ))
                                }
                        )
                    } else {
                        if (it.data != null) {
                            doOnSuccess(it.data)
                        } else {
                            doOnErrorOrCancel()
                        }
                    }
                }
        ))

    }

    /**
     * Holds the two handlers of one pending check.
     */
    private class Callback(val onValidationCanceled: () -> Unit, val onValidPin: () -> Unit)
}
