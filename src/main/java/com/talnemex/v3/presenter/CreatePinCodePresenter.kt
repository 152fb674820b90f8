/*
 * Runs two-step PIN creation. The first entry is kept in memory, and the second entry must equal
 * it before the creation interactor runs. If they differ, the view goes back to the first step and
 * shows an error. When the view reattaches, it is shown the step that matches whether a PIN is
 * already stored.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.CreatePinCode
import com.talnemex.v3.interactors.security.CreatePinCodeInteractor

class CreatePinCodePresenter(enableParentalControlWhenPinCreated: Boolean = false) : MvpPresenter<CreatePinCode.View>(), CreatePinCode.Presenter {
    private val create = CreatePinCodeInteractor(enableParentalControlWhenPinCreated)
    /**
     * Set by the first entry and not cleared by this class, so it survives view reattachment.
     */
    private var pin: String? = null

    override fun onViewAttached() {
        super.onViewAttached()
        pin.let {
            if (it == null) {
                view?.showNewPinInput()
            } else {
                view?.showPinConfirmationInput()
            }
        }
    }

    override fun onPinCodeEntered(pin: String) {
        this.pin = pin
        view?.showPinConfirmationInput()
    }

    override fun onPinConfirmationEntered(pin: String) {
        if (this.pin == pin) {
            view?.showLoading()
            // Loading stays visible until the task reports an error or completes.
            runWhileViewAttached(
                create.toTask(pin,
                    {
                        view?.showPinCreationError()
                    },
                    {
                        view?.close()
                    }))
        } else {
            view?.showNewPinInput()
            view?.showPinCreationError()
        }
    }
}
