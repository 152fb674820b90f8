/*
 * Enables fingerprint unlock by checking the entered PIN with one interactor and, only if it is
 * valid, saving it with a second one. The tasks are chained: the save starts from the validation
 * callback. A failed validation request or a failed save shows a server error and hides loading. A
 * PIN reported as wrong shows a wrong-PIN error instead.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.EnableFingerprint
import com.talnemex.v3.interactors.security.SavePinWithFingerprintInteractor
import com.talnemex.v3.interactors.security.ValidatePinCodeInteractor

class EnableFingerprintPresenter : MvpPresenter<EnableFingerprint.View>(), EnableFingerprint.Presenter {

    private val validatePin = ValidatePinCodeInteractor()
    private val savePin = SavePinWithFingerprintInteractor()

    override fun savePinAndEnableFingerprint(pin: String) {
        view?.showLoading()
        runWhileViewAttached(
            validatePin.toTask(params = pin,
                onError = { showServerError() },
                onSuccess = {
                    if (isActive()) {
                        // The boolean says whether the PIN is valid; the isActive check above
                        // skips both branches once the presenter is no longer active.
                        if (it) {
                            runWhileViewAttached(
                                savePin.toTask(params = pin,
                                    onComplete = {
                                        view?.close()
                                    },
                                    onError = {
                                        showServerError()
                                    }
                                )
                            )
                        } else {
                            showWrongPin()
                        }
                    }
                }
            )
        )
    }

    private fun showWrongPin() {
        view?.showWrongPinError()
        view?.hideLoading()
    }

    private fun showServerError() {
        view?.showUnknownServerError()
        view?.hideLoading()
    }
}
