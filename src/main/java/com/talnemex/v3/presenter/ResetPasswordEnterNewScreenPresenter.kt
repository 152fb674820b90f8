/*
 * Collects a new password and submits it to reset the account tied to the phone number. The reset
 * call is chosen once, at construction: with a confirmation code it uses SetNewPasswordInteractor,
 * and without one it uses the variant that needs no confirmation. onPasswordChanged only stores
 * the text. setNewPassword checks its length, runs the reset, and on success sends the view to
 * sign-in with the same phone.
 */
package com.talnemex.v3.presenter

import com.talnemex.api.HttpError
import com.talnemex.lib.R
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.interactors.CompletableInteractor
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.ResetPasswordEnterNewScreen
import com.talnemex.v3.interactors.utils.SetNewPasswordInteractor
import com.talnemex.v3.interactors.utils.SetNewPasswordWithoutConfirmationInteractor

class ResetPasswordEnterNewScreenPresenter(
    private val phone: String,
    code: String?
) : MvpPresenter<ResetPasswordEnterNewScreen.View>(),
    ResetPasswordEnterNewScreen.Presenter {
    private val minPasswordLength = resources.getInteger(R.integer.password_min_length)

    private var newPassword: String = ""
    /**
     * A null code selects the no-confirmation path, and the choice cannot change later.
     */
    private val resetPasswordInteractor: CompletableInteractor<String> = if (code != null) {
        SetNewPasswordInteractor(phone, code)
    } else {
        SetNewPasswordWithoutConfirmationInteractor(phone)
    }

    override fun onPasswordChanged(password: String) {
        newPassword = password
    }

    override fun setNewPassword() {
        if (isValidPassword(newPassword)) {
            runWhileViewAttached(
                resetPasswordInteractor.toTask(
                    newPassword,
                    onError = { error ->
                        if (error is HttpError) {
                            // Branches are tried in order: 429, then the invalid_password error,
                            // then status -1, then everything else; errors that are not HttpError
                            // show nothing.
                            when {
                                error.hasStatus(429) ->
                                    view?.showErrorRes(R.string.too_many_tries)
                                error.hasError("invalid_password") -> {
                                    view?.showErrorRes(R.string.write_valid_password)
                                }
                                // -1 marks a request that failed without a connection
                                error.hasStatus(-1) ->
                                    view?.showErrorRes(R.string.no_internet_connection)
                                else -> view?.showErrorRes(R.string.unknown_server_error)
                            }
                        }
                    },
                    onComplete = { view?.goToSignIn(phone) }
                )
            )
        } else {
            view?.showErrorRes(R.string.write_valid_password)
        }
    }

    /**
     * Null counts as length 0. If the minimum were 6, a 5-character password fails and the view
     * shows write_valid_password without any request being made.
     */
    private fun isValidPassword(password: String?) =
        (password?.length ?: 0) >= minPasswordLength
}
