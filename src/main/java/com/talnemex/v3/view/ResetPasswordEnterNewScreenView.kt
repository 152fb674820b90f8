/*
 * Runs the reset step where the user enters a new password, as a passive view that forwards input
 * to a nullable presenter and applies what it sends back. Both the done button and the keyboard's
 * done action lead to the same setNewPassword call, and every edit is reported through
 * onPasswordChanged. The presenter answers by setting the field text, showing an error or routing
 * to sign-in. Back presses go through a confirmation dialog.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.view.inputmethod.EditorInfo
import android.widget.Button
import com.talnemex.kotlin.extensions.view.addOnTextChangedListener
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.ResetPasswordEnterNewScreen
import com.talnemex.v3.navigation.Router

class ResetPasswordEnterNewScreenView(
    private val passwordView: TextInputLayout,
    doneButton: Button,
    private val router: Router,
    private val activity: Activity
) : MvpView<ResetPasswordEnterNewScreen.Presenter>(), ResetPasswordEnterNewScreen.View {

    init {
        doneButton.setOnClickListener {
            // The safe call drops the click while no presenter is attached.
            presenter?.setNewPassword()
        }
        passwordView.editText?.apply {
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter?.setNewPassword()
                }
                // Returning false leaves the action unconsumed, so the TextView's own handling of
                // the done action still runs after the presenter call.
                false
            }

            // The same integer is passed twice: once as the quantity that picks the plural form
            // and once as its format argument. With a minimum of 8, the plural for 8 is formatted
            // and then placed into the hint string.
            hint = resources.getString(
                R.string.new_password_with_n_symbols, resources.getQuantityString(
                    R.plurals.symbols,
                    resources.getInteger(R.integer.password_min_length),
                    resources.getInteger(R.integer.password_min_length)
                )
            )

            // setText in showPassword also fires this listener, so text set by the presenter is
            // reported back to it as a change.
            addOnTextChangedListener {
                presenter?.onPasswordChanged(it.toString())
            }
        }
        passwordView.requestFocus()
    }

    override fun showPassword(password: String) {
        passwordView.editText?.setText(password)
    }

    override fun showErrorRes(errorRes: Int) {
        passwordView.error = resources.getString(errorRes)
    }

    override fun goToSignIn(phone: String) {
        router.signIn(phone)
    }

    fun handleBackPressed() {
        // Only the positive button leaves the flow. The negative button has a null listener, so it
        // just dismisses the dialog and keeps the user on this screen.
        AlertDialog.Builder(activity)
            .setMessage(R.string.password_reset_exit_question)
            .setPositiveButton(R.string.yes) { _, _ ->
                router.resumeMain()
            }
            .setNegativeButton(android.R.string.no, null)
            .show()
    }
}
