/*
 * Removes the PIN once the user proves it with a PIN, a password, or a PIN released by
 * fingerprint. passwordMode picks which input the view shows. Fingerprint observation runs only in
 * PIN mode: switching to password cancels it, and going back restarts it. Each path wraps its
 * input in PinOrPassword and runs the drop interactor, closing the view on completion or mapping
 * HTTP errors to messages.
 */
package com.talnemex.v3.presenter

import com.talnemex.api.HttpError
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.DropPinCode
import com.talnemex.v3.interactors.security.DropPinCodeInteractor
import com.talnemex.v3.interactors.security.ObservePinByFingerprintInteractor
import com.talnemex.v3.items.PinOrPassword

class DropPinCodePresenter : MvpPresenter<DropPinCode.View>(), DropPinCode.Presenter {

    private val dropPin = DropPinCodeInteractor()
    private val getPinByFingerprint = ObservePinByFingerprintInteractor()

    /**
     * False means PIN input with fingerprint; the value outlives view reattachment, so the same
     * input is restored.
     */
    private var passwordMode = false

    override fun onViewAttached() {
        super.onViewAttached()
        if (passwordMode) {
            view?.showPasswordInput()
        } else {
            view?.showPinInput()
        }

        // The logo is hidden first and shown only once the fingerprint stream emits.
        view?.hideFingerprintLogo()
        if (!passwordMode) {
            observeFingerprint()
        }
    }

    private fun observeFingerprint() {
        // Each emission may carry help or error text for the view, and a pin that, when present,
        // goes through the same drop path as a typed PIN.
        runWhileViewAttached(
            getPinByFingerprint.toTask(
                onError = {
                    view?.hideFingerprintLogo()
                },
                onNext = {
                    view?.showFingerprintLogo()
                    it.helpMessage?.also { message -> view?.showFingerprintError(message) }
                    it.errorMessage?.also { message -> view?.showFingerprintError(message) }
                    it.pin?.let { pin -> dropPin(pin) }
                }
            )
        )
    }

    override fun switchToPasswordInput() {
        passwordMode = true
        view?.showPasswordInput()
        cancelTask(getPinByFingerprint)
    }

    override fun dropPin(pin: String) {
        dropPinInternal(PinOrPassword(pin = pin))
    }

    override fun dropPinWithPassword(password: String) {
        dropPinInternal(PinOrPassword(password = password))
    }

    /**
     * @return true when presenter handled back action and false otherwise
     */
    override fun handleBackButton(): Boolean {
        // Read before the reset, so this returns true only when leaving password mode; from PIN
        // mode the caller handles back itself.
        val isModeChanged = passwordMode
        if (passwordMode) {
            passwordMode = false
            view?.showPinInput()
            observeFingerprint()
        }
        return isModeChanged
    }

    private fun dropPinInternal(params: PinOrPassword) {
        view?.showLoading()
        runWhileViewAttached(
            dropPin.toTask(params = params,
                onError = {
                    view?.hideLoading()
                    if (it is HttpError) {
                        // Errors that are not HttpError, or that match none of these checks, only
                        // hide the loading state.
                        when {
                            it.hasError("invalid_password") ->
                                view?.showWrongPasswordError()
                            it.hasError("invalid_current_pin") ->
                                view?.showWrongPinError()
                            it.hasStatus(429) ->
                                view?.showToManyRequestsError()
                        }
                    }
                },
                onComplete = {
                    view?.close()
                }
            )
        )
    }
}
