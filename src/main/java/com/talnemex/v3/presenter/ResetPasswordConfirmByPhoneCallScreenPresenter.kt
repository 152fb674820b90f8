/*
 * Runs the phone-call confirmation step of a password reset for the given phone. The view is shown
 * the last state together with the number to dial, which is read from config when the presenter is
 * built. On each attach the presenter waits on an interactor: an error switches to the error
 * state, and completion moves on to password input for the same phone. Requesting a call opens the
 * dialer and switches to loading.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.utils.ConfigManager
import com.talnemex.v3.contract.ResetPasswordConfirmByPhoneCallScreen
import com.talnemex.v3.interactors.phoneCall.WaitUntilApiResetPhoneCallInteractor

class ResetPasswordConfirmByPhoneCallScreenPresenter(private val phone: String) : MvpPresenter<ResetPasswordConfirmByPhoneCallScreen.View>(), ResetPasswordConfirmByPhoneCallScreen.Presenter {
    private var lastState: ResetPasswordConfirmByPhoneCallScreen.State = ResetPasswordConfirmByPhoneCallScreen.State.Idle
    private val phoneToCall = ConfigManager.getInstance().config.resetConfirmation.confirmationPhoneNumber

    private val resetPhoneCall = WaitUntilApiResetPhoneCallInteractor(phone)

    override fun onViewAttached() {
        view?.showState(lastState, phoneToCall)

        runWhileViewAttached(resetPhoneCall.toTask(
                onError = {
                    lastState = ResetPasswordConfirmByPhoneCallScreen.State.Error
                    view?.showState(lastState, phoneToCall)
                },
                onComplete = {
                    view?.goToPasswordInput(phone)
                })
        )

        super.onViewAttached()
    }

    override fun requestPhoneCall() {
        view?.goToPhoneDialer(phoneToCall)
        lastState = ResetPasswordConfirmByPhoneCallScreen.State.Loading
        view?.showState(lastState, phoneToCall)
    }
}
