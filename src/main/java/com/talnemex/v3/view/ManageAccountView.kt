/*
 * Shows an account-editing form with five text fields, toggles between a loading view and the
 * content, and opens confirmation or error dialogs, all driven by the state the presenter passes
 * to renderState. User edits flow the other way: each field's text listener calls onTextChanged,
 * which packs all five fields into an AccountInfo for the presenter. renderState writes the fields
 * while ignoreTextChanges is set, so its own writes are not reported back as user input. Dialog
 * buttons either call the presenter to save or close the screen through the delegated CanBeClosed.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.view.View
import com.talnemex.kotlin.extensions.view.addOnTextChangedListener
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.CanBeClosed
import com.talnemex.v3.contract.ManageAccount
import com.talnemex.v3.items.AccountInfo

class ManageAccountView(
        val loading: View,
        val content: View,
        val email: TextInputLayout,
        val country: TextInputLayout,
        val city: TextInputLayout,
        val postcode: TextInputLayout,
        val address: TextInputLayout,
        val activity: Activity
) : MvpView<ManageAccount.Presenter>(), CanBeClosed by CanBeClosedImpl(activity), ManageAccount.View {

    // Set while the state is written into the fields so that the listeners don't report it as user input
    private var ignoreTextChanges = false

    init {
        // Any field whose editText is null gets no listener, so edits in it are never reported.
        listOf(email, country, city, postcode, address).forEach {
            it.editText?.addOnTextChangedListener {
                onTextChanged()
            }
        }
    }

    override fun renderState(state: ManageAccount.State) {
        // Only LOADING shows the spinner; every other status, including null, shows the content.
        loading.setVisible(state.status == ManageAccount.Status.LOADING)
        content.setVisible(state.status != ManageAccount.Status.LOADING)
        state.status?.let {
            // A dialog opens on each render whose status names one; other statuses show nothing
            // extra.
            when (state.status) {
                ManageAccount.Status.SAVE_CONFIRMATION_DIALOG -> showSaveConfirmation()
                ManageAccount.Status.SERVER_ERROR_DIALOG -> showServerErrorDialog()
                ManageAccount.Status.EXIT_WITHOUT_SAVE_DIALOG -> showExitWithoutSavingAlert()
                else -> Unit
            }
        }
        ignoreTextChanges = true
        email.setTextIfChanged(state.info?.email)
        country.setTextIfChanged(state.info?.country)
        city.setTextIfChanged(state.info?.city)
        postcode.setTextIfChanged(state.info?.postcode)
        address.setTextIfChanged(state.info?.address)
        // A null error id makes errorByRes return null, which clears any error shown on that
        // field.
        email.error = state.emailError.errorByRes()
        country.error = state.countryError.errorByRes()
        city.error = state.cityError.errorByRes()
        postcode.error = state.postcodeError.errorByRes()
        address.error = state.addressError.errorByRes()
        // Error texts are also set while the flag is on, and it is cleared only after every field
        // has been written.
        ignoreTextChanges = false
    }

    private fun TextInputLayout.setTextIfChanged(text: String?) {
        // Skipping equal text avoids a redundant setText, which would move the cursor and fire the
        // text listeners; for example, field "Berlin" with state "Berlin" is left untouched.
        if (editText?.text?.toString() != text) {
            editText?.setText(text)
        }
    }

    /**
     * Turns a string resource id into its text; a null id stays null.
     */
    private fun Int?.errorByRes() = this?.let { resources.getString(it) }

    private fun showSaveConfirmation() {
        // Yes asks the presenter to save; No closes the screen without saving.
        AlertDialog.Builder(activity)
                .setMessage(R.string.account_change_confirmation)
                .setPositiveButton(R.string.yes) { _, _ -> presenter?.onSaveConfirmed() }
                .setNegativeButton(R.string.no) { _, _ -> close() }
                .show()
    }

    /**
     * Yes closes the screen; No only dismisses the dialog and keeps the user on the form.
     */
    private fun showServerErrorDialog() {
        AlertDialog.Builder(activity)
                .setMessage(R.string.unknown_server_error_confirmation)
                .setPositiveButton(R.string.yes) { _, _ -> close() }
                .setNegativeButton(R.string.no, null).show()
    }

    /**
     * Yes leaves without saving; No dismisses the dialog and keeps the edits.
     */
    private fun showExitWithoutSavingAlert() {
        AlertDialog.Builder(activity)
                .setMessage(R.string.account_without_saving_message)
                .setPositiveButton(R.string.yes) { _, _ -> close() }
                .setNegativeButton(R.string.no, null).show()
    }

    private fun onTextChanged() {
        if (ignoreTextChanges.not()) {
            // Every call sends all five fields, not just the one edited; a missing editText is
            // sent as an empty string.
            presenter?.onInfoChangedByUser(
                    AccountInfo(
                            email = email.editText?.text?.toString() ?: "",
                            country = country.editText?.text?.toString() ?: "",
                            address = address.editText?.text?.toString() ?: "",
                            postcode = postcode.editText?.text?.toString() ?: "",
                            city = city.editText?.text?.toString() ?: ""))
        }
    }
}
