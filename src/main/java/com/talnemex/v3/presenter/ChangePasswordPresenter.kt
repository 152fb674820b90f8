/*
 * Runs a change-password screen built from three child presenters: two text inputs and a command,
 * each bound to a sub-view. Typing in either input re-evaluates whether the button is enabled. The
 * command validates both inputs locally, then runs the change-password interactor while the view
 * is attached. An HTTP 400 marks the old password as wrong. Success sets passwordChanged and
 * closes the page after a delay.
 */
package com.talnemex.v3.presenter

import com.talnemex.api.HttpError
import com.talnemex.lib.R
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.utils.OfflineHelper
import com.talnemex.v3.contract.ChangePassword
import com.talnemex.v3.interactors.security.ChangePasswordInteractor
import com.talnemex.v3.interactors.security.ChangePasswordParams
import com.talnemex.v3.interactors.utils.DelayInteractor
import java.util.concurrent.TimeUnit

class ChangePasswordPresenter : ChangePassword.Presenter, MvpPresenter<ChangePassword.View>()
{
    /**
     * Stays true after success, so a view that reattaches later closes at once instead of showing
     * the form again.
     */
    private var passwordChanged: Boolean = false
    private val oldPassword = TextInputPresenter(object : TextInputPresenter.OnTextChangedListener
    {
        override fun onTextChanged() = updateButtonStatus()
    })
    private val newPassword = TextInputPresenter(object : TextInputPresenter.OnTextChangedListener
    {
        override fun onTextChanged() = updateButtonStatus()
    })

    private val changePasswordCommand = CommandPresenterImpl { changePassword() }
    /**
     * Provides the two-second pause between the success message and closing the page.
     */
    private val closePage = DelayInteractor(2, TimeUnit.SECONDS)
    private val changePassword = ChangePasswordInteractor()

    private val minPasswordLength = resources.getInteger(R.integer.password_min_length)

    override fun onViewAttached()
    {
        super.onViewAttached()
        if (passwordChanged)
        {
            view?.closePage()
        }
    }

    init
    {
        bindChildTo(oldPassword) { it.oldPasswordView }
        bindChildTo(newPassword) { it.newPasswordView }
        bindChildTo(changePasswordCommand) { it.changePasswordCommandView }
    }

    private fun updateButtonStatus()
    {
        // Does nothing while no view is attached. The button is enabled only when both fields hold
        // text, so a filled old password with an empty new one leaves it disabled.
        view?.let { changePasswordCommand.isEnabled = !oldPassword.isEmpty() && !newPassword.isEmpty() }
    }

    fun changePassword()
    {
        // Errors from the previous attempt are cleared first, so only this attempt's errors show.
        with(oldPassword) { cleanError() }
        with(newPassword) { cleanError() }
        // Short-circuits: if the old password fails, the new one is not checked and gets no error
        // this time.
        if (!validatePassword(oldPassword) || !validatePassword(newPassword))
            return

        view?.showLoading()
        runWhileViewAttached(changePassword.toTask(ChangePasswordParams(oldPassword.getText(), newPassword.getText()),
                {
                    view?.hideLoading()
                    if (it is HttpError)
                    {
                        // Any other HTTP status shows an error only when the connection has
                        // dropped, and that error also goes on the old-password field. Non-HTTP
                        // errors only hide the loading indicator.
                        if (it.status == 400)
                            with(oldPassword) { setError(R.string.invalid_password_error) }
                        else
                        {
                            if (OfflineHelper.getInstance().isConnectionDropped)
                                with(oldPassword) { setError(R.string.no_internet_connection) }
                        }
                    }
                },
                {
                    passwordChanged = true
                    view?.hideLoading()
                    view?.showPasswordChanged()
                    runWhileViewAttached(closePage.toTask { view?.closePage() })
                }))
    }

    private fun validatePassword(password: TextInputPresenter): Boolean
    {
        if (password.isEmpty())
        {
            password.setError(R.string.empty_password_error)
            return false
        }
        // If the minimum were 6, a 5-character input fails here; the message uses the plural form
        // matching the minimum.
        if (password.getText().length < minPasswordLength)
        {
            val symbols = resources.getQuantityString(R.plurals.symbols, minPasswordLength, minPasswordLength)
            password.setError(resources.getString(R.string.password_should_contains_n_symbols, symbols))
            return false
        }
        return true
    }
}
