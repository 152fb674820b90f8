/*
 * Runs suspending work behind a PIN prompt, retrying the work once the PIN is confirmed. Each
 * request launches one job with two racing children: one reads codes submitted through the
 * rendered State's submit callback over a channel, and the other validates codes read by
 * fingerprint while the view is attached. Every status change is passed to renderState as a State,
 * and null hides the prompt. The first valid code runs the callback and then cancels the job,
 * which closes the input channel.
 */
package com.talnemex.features.pinCode

import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.v3.entities.PinVerificationManager
import com.talnemex.v3.interactors.security.ValidatePinCodeInteractor
import com.talnemex.v3.items.MayRequirePinParams
import com.talnemex.v3.items.MayRequirePinValidation
import com.talnemex.v3.utils.FingerprintManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

class PinCodeValidationHelper(
    private val isViewAttached: BroadcastChannel<Boolean>,
    private val renderState: (State?) -> Unit,
    private val goToChangePin: () -> Unit
) {
    /**
     * Snapshot given to renderState; submit and dismiss call back into this helper, so the UI
     * needs no other reference to it.
     */
    data class State(
        val status: Status,
        val fingerprintAvailable: Boolean,
        val submit: (String) -> Unit,
        val goToChangePin: () -> Unit,
        val dismiss: () -> Unit
    )

    sealed class Status {
        object Idle : Status()
        object Loading : Status()
        object WrongCode : Status()
        object CodeVerificationError : Status()
        data class FingerprintReadingError(val message: String) : Status()
    }

    /**
     * Both fields belong to the most recent request; the completion handler compares its own
     * channel with pinInput by identity to tell whether it is still current.
     */
    private var activeJob: Job? = null
    private var pinInput: Channel<String>? = null
    private val validate = ValidatePinCodeInteractor()
    /**
     * Lazy, so it is read once, and later changes to fingerprint enrollment or the saved PIN are
     * not seen.
     */
    private val isFingerprintAvailable: Boolean by lazy {
        FingerprintManager.isFingerprintAvailable() && FingerprintManager.hasSavedPin()
    }

    suspend fun <Params, Result> runWithPinValidationIfNeeded(
        params: Params,
        taskMayRequirePin: suspend (MayRequirePinParams<Params>) -> MayRequirePinValidation<Result>
    ): Result? {
        // The first run passes default params; if a PIN is needed, the task reruns with true as
        // the second argument. If the prompt is dismissed without a valid code, the first result's
        // data is returned.
        var result = taskMayRequirePin(MayRequirePinParams(params))
        if (result.pinValidationRequired) {
            requestPin {
                result = taskMayRequirePin(MayRequirePinParams(params, true))
            }
        }
        return result.data
    }

    suspend fun requestPinIfRequiredForSecurity(doWhenPinValidated: suspend () -> Unit) {
        // When no check is needed, the callback runs without any prompt being rendered.
        if (!PinVerificationManager.isPinCheckRequiredForSecurity().await()) {
            doWhenPinValidated()
        } else {
            requestPin(doWhenPinValidated)
        }
    }

    suspend fun requestPin(doWhenPinValidated: suspend () -> Unit) {
        // The caller suspends here until the job ends through a valid code or dismissal, and
        // cancelling the caller also cancels the job.
        coroutineScope {
            val input = Channel<String>()
            pinInput = input
            // A newer request replaces any pending one; the old job's completion handler still
            // runs and closes the previous input channel.
            activeJob?.cancel()
            val job = launch {
                renderStatus(Status.Idle)

                launch {
                    waitForValidCodeInputAndDismiss(doWhenPinValidated)
                }

                launch {
                    waitForCodeFromFingerprintAndDismiss(doWhenPinValidated)
                }
            }
            activeJob = job
            // On completion, whether validated, dismissed or cancelled by a newer request, the
            // input channel is closed; if no newer request took over, null is rendered so the
            // dialog disappears.
            job.invokeOnCompletion {
                input.cancel()
                if (pinInput === input) {
                    pinInput = null
                    renderStatus(null)
                }
            }
            job.join()
        }
    }

    private suspend fun waitForCodeFromFingerprintAndDismiss(doWhenPinValidated: suspend () -> Unit) {
        // transformLatest restarts observation on each attachment change, so detaching cancels the
        // sensor flow and reattaching starts a new one.
        isViewAttached.asFlow()
            .transformLatest { isAttached ->
                emitAll((if (isAttached && isFingerprintAvailable) FingerprintManager else null)
                    ?.observeFingerprintCode()
                    ?: emptyFlow())
            }
            .collect { result ->
                when (result) {
                    is FingerprintManager.Result.Pin -> {
                        // An invalid fingerprint code leaves collection running for another
                        // reading.
                        val valid = validatePinInput(result.code)
                        if (valid) {
                            doWhenPinValidated()
                            // This cancels the parent job, which also ends the sibling loop
                            // waiting on typed input.
                            onDismiss()
                        }
                    }
                    is FingerprintManager.Result.Error -> {
                        renderStatus(Status.FingerprintReadingError(result.message))
                    }
                    else -> Unit
                }
            }
    }

    private suspend fun waitForValidCodeInputAndDismiss(doWhenPinValidated: suspend () -> Unit) {
        val input = pinInput ?: return
        // receive suspends until onCodeEntered sends a code, and wrong codes loop again.
        // Cancelling the channel on job completion makes receive throw, which ends the loop.
        while (!validatePinInput(input.receive())) {
            // waiting for valid input
        }

        doWhenPinValidated()
        onDismiss()
    }

    private suspend fun validatePinInput(code: String): Boolean {
        renderStatus(Status.Loading)
        // Any thrown error becomes null, so it is shown as CodeVerificationError, not WrongCode,
        // and the method returns false.
        val isCorrect = try {
            validate.interact(code).await()
        } catch (e: Throwable) {
            null
        }
        when (isCorrect) {
            false -> renderStatus(Status.WrongCode)
            null -> renderStatus(Status.CodeVerificationError)
            else -> renderStatus(Status.Idle)
        }
        return isCorrect == true
    }

    private fun onCodeEntered(code: String) {
        // trySend drops the code instead of suspending when no receiver is waiting, so a submission
        // made during validation is ignored.
        pinInput?.trySend(code)
    }

    private fun renderStatus(status: Status?) {
        renderState(
            status?.let {
                State(
                    status = status,
                    fingerprintAvailable = isFingerprintAvailable,
                    submit = ::onCodeEntered,
                    goToChangePin = goToChangePin,
                    dismiss = ::onDismiss
                )
            }
        )
    }

    private fun onDismiss() {
        // The job's completion handler then closes the channel and renders null.
        activeJob?.cancel()
        activeJob = null
    }
}
