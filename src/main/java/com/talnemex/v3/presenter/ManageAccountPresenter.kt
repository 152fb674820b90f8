/*
 * Loads the account info, checks every edit the user makes, and keeps one State object that is
 * sent to the view after each change. onViewAttached starts the load only while state.info is
 * null. The loaded value becomes savedInfo and is passed through onInfoChangedByUser, so its
 * errors are worked out the same way as for edits. handleBack compares the edited info with
 * savedInfo to pick a dialog. onSaveConfirmed sends the current info to the save interactor, then
 * closes the view on completion or shows a server-error dialog on error.
 */
package com.talnemex.v3.presenter

import com.talnemex.lib.R
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.utils.Email
import com.talnemex.v3.contract.ManageAccount
import com.talnemex.v3.interactors.profile.GetAccountInfoInteractor
import com.talnemex.v3.interactors.profile.SaveAccountInfoInteractor
import com.talnemex.v3.items.AccountInfo

class ManageAccountPresenter : MvpPresenter<ManageAccount.View>(), ManageAccount.Presenter {
    private val loadAccount = GetAccountInfoInteractor()
    private val saveInfoChanges = SaveAccountInfoInteractor()

    /**
     * The info as it was loaded. handleBack compares state.info with it to find unsaved edits.
     */
    private var savedInfo: AccountInfo? = null

    /**
     * Starts as LOADING with no info, so the first attach renders the loading status and starts
     * the load.
     */
    private var state = ManageAccount.State(status = ManageAccount.Status.LOADING, info = null)

    override fun onViewAttached() {
        super.onViewAttached()
        // Once info is set, a later attach only re-renders and does not reload, so user edits are
        // kept. If the load returned null, info stays null and the next attach tries again.
        if (state.info == null) {
            renderState()
            // A null result only sets savedInfo, and the state stays LOADING.
            runWhileViewAttached(loadAccount.toTask(onSuccess = {
                savedInfo = it
                it?.let { onInfoChangedByUser(it) }
            }))
        }
        // When info is already present, this is the only render, and it gives the new view the
        // current state.
        renderState()
    }

    /**
     * Each call replaces the info, works out all five errors again from scratch, and sets the
     * status to IDLE.
     */
    override fun onInfoChangedByUser(info: AccountInfo) {
        // The empty check comes first, so an empty email gives enter_your_email and is never
        // parsed.
        val emailError = when {
            info.email.isNullOrEmpty() -> R.string.enter_your_email
            Email.parse(info.email).isInValid() -> R.string.invalid_format_email
            else -> null
        }
        state = state.copy(
            status = ManageAccount.Status.IDLE,
            info = info,
            emailError = emailError,
            countryError = if (info.country.maxLengthExceeded(MAX_COUNTRY_LENGTH)) R.string.maximum_length_exceeded else null,
            cityError = if (info.city.maxLengthExceeded(MAX_CITY_LENGTH)) R.string.maximum_length_exceeded else null,
            postcodeError = if (info.postcode.maxLengthExceeded(MAX_POSTCODE_LENGTH)) R.string.maximum_length_exceeded else null,
            addressError = if (info.address.maxLengthExceeded(MAX_ADDRESS_LENGTH)) R.string.maximum_length_exceeded else null
        )
        renderState()
    }

    private fun onStatusChanged(status: ManageAccount.Status) {
        state = state.copy(status = status)
        renderState()
    }

    private fun renderState() {
        view?.renderState(state)
    }

    /**
     * Null never counts as too long. With a limit of 64, a 65-character value gives true and a
     * 64-character value gives false.
     */
    private fun String?.maxLengthExceeded(maxLength: Int) = this != null && length > maxLength

    // Returns true when there are unsaved changes and a dialog is shown instead of leaving
    fun handleBack(): Boolean {
        // Equality is checked with equals. If the load returned null and nothing was edited, null
        // equals null, so back is not intercepted.
        if (state.info != savedInfo) {
            val hasNoErrors = listOfNotNull(
                state.emailError,
                state.countryError,
                state.cityError,
                state.postcodeError,
                state.addressError
            ).isEmpty()
            // With no errors, the user is offered a save. With any error, only leaving without
            // saving is offered.
            onStatusChanged(
                if (hasNoErrors) {
                    ManageAccount.Status.SAVE_CONFIRMATION_DIALOG
                } else {
                    ManageAccount.Status.EXIT_WITHOUT_SAVE_DIALOG
                }
            )

            return true
        } else {
            return false
        }
    }

    override fun onSaveConfirmed() {
        // If state.info is null, no save starts and the status stays LOADING.
        onStatusChanged(ManageAccount.Status.LOADING)

        state.info?.let { info ->
            runWhileViewAttached(
                saveInfoChanges.toTask(
                    info,
                    onComplete = {
                        view?.close()
                    },
                    onError = {
                        onStatusChanged(ManageAccount.Status.SERVER_ERROR_DIALOG)
                    }
                )
            )
        }
    }

    /**
     * Limits are in characters as counted by String.length.
     */
    companion object {
        private const val MAX_ADDRESS_LENGTH = 200
        private const val MAX_CITY_LENGTH = 200
        private const val MAX_COUNTRY_LENGTH = 64
        private const val MAX_POSTCODE_LENGTH = 64
    }
}
