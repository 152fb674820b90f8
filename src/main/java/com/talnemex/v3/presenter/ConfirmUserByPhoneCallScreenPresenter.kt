/*
 * Confirms a user through a phone call and then signs them in. On each attach the view gets the
 * last known state, and a task waits for the call to be confirmed for the given phone. On success
 * the presenter authorizes with phone and password; on failure it shows Error. Either outcome of
 * authorization leads to Completed, then a five-second pause, then navigation chosen by whether
 * the token authenticator reports an authorized user.
 */
package com.talnemex.v3.presenter

import com.talnemex.api.ApiClient
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.utils.PageUtil
import com.talnemex.v3.contract.ConfirmUserByPhoneCallScreen
import com.talnemex.v3.contract.ConfirmUserByPhoneCallScreen.State
import com.talnemex.v3.interactors.auth.AuthorizeUserInteractor
import com.talnemex.v3.interactors.phoneCall.WaitUntilApiConfirmPhoneCallInteractor
import com.talnemex.v3.interactors.utils.DelayInteractor
import java.util.concurrent.TimeUnit

class ConfirmUserByPhoneCallScreenPresenter(
        private val phone: String,
        private val password: String,
        private val phoneToCall: String
) : MvpPresenter<ConfirmUserByPhoneCallScreen.View>(), ConfirmUserByPhoneCallScreen.Presenter {

    /**
     * Kept across detach and reattach, so a new view resumes where the flow stood. It starts as
     * Idle.
     */
    private var lastState: State = State.Idle

    override fun requestPhoneCall() {
        view?.goToPhoneDialer(phoneToCall)
        lastState = State.Loading
        view?.showState(lastState, phoneToCall)
    }

    override fun onViewAttached() {
        view?.showState(lastState, phoneToCall)
        runWhileViewAttached(confirmPhoneCall.toTask(
                onComplete = { onUserConfirmed() },
                onError = {
                    lastState = State.Error
                    view?.showState(lastState, phoneToCall)
                }
        ))
        super.onViewAttached()
    }

    private fun onUserConfirmed() {
        runWhileViewAttached(auth.toTask(
                params = AuthorizeUserInteractor.Params(phone, password),
                onComplete = { onAuthComplete() },
                onError = { onAuthComplete() }))
    }

    /**
     * Reached whether authorization succeeded or failed, so the screen always shows Completed. The
     * real outcome is read only after the delay.
     */
    private fun onAuthComplete() {
        lastState = State.Completed
        view?.showState(lastState, phoneToCall)

        runWhileViewAttached(finalDelay.toTask {
            if (ApiClient.getTokenAuthenticator().isUserAuthorized()) {
                view?.goToMainPage()
            } else {
                PageUtil.showSignIn()
            }
        })
    }

    private val finalDelay = DelayInteractor(5, TimeUnit.SECONDS)
    private val auth = AuthorizeUserInteractor()
    private val confirmPhoneCall = WaitUntilApiConfirmPhoneCallInteractor(phone)
}
