/*
 * Walks the user through a PIN change in stages. The user first proves identity with the old PIN
 * or the account password, then enters a new PIN and confirms it. The confirmed PIN is sent
 * through the change-PIN interactor. Every transition goes through switchStage, which clears the
 * value stored for the stage being entered, records the stage and redraws the input. On the
 * old-PIN stage a fingerprint task runs that can supply the old PIN itself, and leaving that stage
 * cancels it. Server error keys send the user back to the stage whose data was rejected.
 */
package com.talnemex.v3.presenter

import com.talnemex.api.HttpError
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.ChangePinCode
import com.talnemex.v3.interactors.security.ChangePinInteractor
import com.talnemex.v3.interactors.security.ObservePinByFingerprintInteractor
import com.talnemex.v3.items.ChangePinParams

class ChangePinCodePresenter(private val startWithPassword: Boolean) : ChangePinCode.Presenter,
    MvpPresenter<ChangePinCode.View>()
{
    private val changePin = ChangePinInteractor()
    private val getPinByFingerprint = ObservePinByFingerprintInteractor()

    /**
     * Both oldPin and password go into ChangePinParams, so whichever one was not entered is sent
     * as null.
     */
    private var oldPin: String? = null
    private var newPin: String? = null
    private var password: String? = null

    private var currentStage: ChangePinCode.InputStage =
        if (startWithPassword)
            ChangePinCode.InputStage.PASSWORD
        else
            ChangePinCode.InputStage.OLD_PIN

    override fun onViewAttached()
    {
        super.onViewAttached()
        // Redraws the current stage on every attach, so a recreated view resumes at the same stage
        // and fingerprint listening restarts on the old-PIN stage.
        showInputInternal(currentStage)
    }

    override fun oldPinEntered(pin: String)
    {
        oldPin = pin
        switchStage(ChangePinCode.InputStage.NEW_PIN)
    }

    override fun passwordEntered(password: String)
    {
        this.password = password
        switchStage(ChangePinCode.InputStage.NEW_PIN)
    }

    override fun newPinEntered(pin: String)
    {
        newPin = pin
        switchStage(ChangePinCode.InputStage.NEW_PIN_CONFIRMATION)
    }

    override fun newPinConfirmationEntered(pin: String)
    {
        // On a mismatch the flow stays on the confirmation stage with WRONG_DATA. switchStage does
        // not clear newPin for that stage, so only the confirmation must be retyped.
        if (pin == newPin)
        {
            view?.showLoading()
            runWhileViewAttached(changePin.toTask(
                ChangePinParams(oldPin, password, pin),
                { error ->
                    view?.hideLoading()
                    (error as? HttpError)?.let {
                        // An HttpError without either known key returns to the old-PIN stage with
                        // a generic server error, whichever identity proof was used.
                        when
                        {
                            it.hasError(KEY_INVALID_CURRENT_PIN) ->
                                switchStage(ChangePinCode.InputStage.OLD_PIN, ChangePinCode.Error.WRONG_DATA)
                            it.hasError(KEY_INVALID_PASSWORD) ->
                                switchStage(ChangePinCode.InputStage.PASSWORD, ChangePinCode.Error.WRONG_DATA)
                            else -> switchStage(ChangePinCode.InputStage.OLD_PIN, ChangePinCode.Error.UNKNOWN_SERVER_ERROR)
                        }
                    }
                },
                { view?.close() }
            ))
        }
        else
        {
            switchStage(ChangePinCode.InputStage.NEW_PIN_CONFIRMATION, ChangePinCode.Error.WRONG_DATA)
        }
    }

    override fun switchToPasswordMode()
    {
        // Clearing oldPin here means a PIN typed earlier is not sent along with the password.
        oldPin = null
        switchStage(ChangePinCode.InputStage.PASSWORD)
    }

    override fun handleBack(): Boolean
    {
        // Returning false leaves back handling to the caller. PASSWORD has no earlier stage when
        // the flow started there, and back from NEW_PIN_CONFIRMATION reaches NEW_PIN, which
        // discards the stored new PIN.
        val prevStage = when (currentStage)
        {
            ChangePinCode.InputStage.PASSWORD -> if (startWithPassword)
                null
            else
                ChangePinCode.InputStage.OLD_PIN
            // From NEW_PIN, back goes to PASSWORD if a password was entered, otherwise to OLD_PIN.
            // When the flow began with the password and none is stored, there is nowhere to go
            // back to.
            ChangePinCode.InputStage.NEW_PIN -> when
            {
                password != null -> ChangePinCode.InputStage.PASSWORD
                !startWithPassword -> ChangePinCode.InputStage.OLD_PIN
                else -> null
            }
            ChangePinCode.InputStage.NEW_PIN_CONFIRMATION -> ChangePinCode.InputStage.NEW_PIN
            else -> null
        }
        if (prevStage != null)
        {
            switchStage(prevStage)
        }
        return prevStage != null
    }

    private fun switchStage(stage: ChangePinCode.InputStage, error: ChangePinCode.Error? = null)
    {
        // Re-entering a stage therefore always asks for fresh input. NEW_PIN_CONFIRMATION has no
        // stored value to clear.
        when (stage)
        {
            ChangePinCode.InputStage.OLD_PIN -> oldPin = null
            ChangePinCode.InputStage.NEW_PIN -> newPin = null
            ChangePinCode.InputStage.PASSWORD -> password = null
            else -> Unit
        }
        currentStage = stage
        showInputInternal(stage, error)
    }

    private fun showInputInternal(stage: ChangePinCode.InputStage, error: ChangePinCode.Error? = null)
    {
        // The logo is hidden on each redraw and reshown only when the fingerprint task emits a
        // result.
        view?.hideFingerprintLogo()
        view?.showInput(stage, error)

        // A PIN from a fingerprint result goes through oldPinEntered, so it advances to NEW_PIN
        // just as typed input would.
        if (stage == ChangePinCode.InputStage.OLD_PIN)
        {
            runWhileViewAttached(
                getPinByFingerprint.toTask(
                    onError = { view?.hideFingerprintLogo() },
                    onNext = { result ->
                        view?.showFingerprintLogo()
                        result.helpMessage?.let { view?.showFingerprintError(it) }
                        result.errorMessage?.let { view?.showFingerprintError(it) }
                        result.pin?.let { oldPinEntered(it) }
                    }
                )
            )
        }
        else
        {
            // Stopping the task outside the old-PIN stage keeps a late fingerprint result from
            // jumping the flow to NEW_PIN.
            cancelTask(getPinByFingerprint)
        }
    }

    private companion object
    {
        // These keys are checked with hasError on the HttpError returned by the change request.
        const val KEY_INVALID_CURRENT_PIN = "invalid_current_pin"
        const val KEY_INVALID_PASSWORD = "invalid_password"
    }
}
