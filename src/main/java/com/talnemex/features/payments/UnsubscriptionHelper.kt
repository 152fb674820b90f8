/*
 * Runs an unsubscribe flow. It shows a yes/no dialog through updateDialogState and suspends until
 * the user answers, then calls the unsubscribe interactor. If that call fails with an ApiError
 * carrying a popup, it shows a retention dialog and retries with the id of the popup's confirm
 * action. Each dialog's click handler resumes the waiting coroutine through a Channel, or cancels
 * the shared currentJob, which ends the whole flow.
 */
package com.talnemex.features.payments

import android.content.res.Resources
import android.net.Uri
import com.talnemex.data.meta.popup.Popup
import com.talnemex.data.meta.popup.PopupAction
import com.talnemex.deeplink.Deeplink
import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.lib.R
import com.talnemex.api.ApiError
import com.talnemex.v3.interactors.subscriptions.UnsubscribeFromSubscription
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.navigation.Router
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class UnsubscriptionHelper(
    private val resources: Resources,
    private val updateDialogState: (AlertDialogState?) -> Unit,
    private val navigate: ((Router.() -> Unit) -> Unit)
) {

    /**
     * Job of the flow in progress. It is cleared when the job completes or when a dialog is
     * declined.
     */
    private var currentJob: Job? = null

    suspend fun unsubscribe(item: SubscriptionItem) {
        coroutineScope {
            // Starting a new flow cancels one that may still be waiting on a dialog.
            currentJob?.cancel()
            currentJob = launch {
                showConfirmationDialogAndWait(item)
                // Runs only after the user confirms, because the dialog wait above suspends until
                // then.
                UnsubscribeFromSubscription.unsubscribe(item.id).subscribeBy(
                    onError = { throwable ->
                        // The server may answer with a retention popup that has to be confirmed first
                        if (throwable is ApiError) {
                            throwable.popup?.let {
                                // Blocks the error callback's thread until the retention dialog is
                                // answered and the retry call finishes.
                                runBlocking {
                                    unsubscribeWithConfirmation(
                                        popup = it,
                                        item = item
                                    )
                                }
                            }
                        }
                    },
                    onComplete = {}
                )
            }
            // coroutineScope waits for the launched job, so unsubscribe returns only after the
            // flow ends or is cancelled.
            currentJob?.invokeOnCompletion { currentJob = null }
        }
    }

    private suspend fun unsubscribeWithConfirmation(popup: Popup, item: SubscriptionItem) {
        // Suspends until the user picks the confirm button. Any other choice cancels the job, so
        // the retry below does not run.
        val confirmationId = showRetentionDialogAndWaitForConfirmationId(popup)
        UnsubscribeFromSubscription.unsubscribe(item.id, confirmationId).await()
    }

    private fun onDialogDismissed() {
        updateDialogState(null)
    }

    private fun cancelUnsubscription() {
        // Cancelling makes the suspended channel.receive throw, so the finally block closes the
        // channel and no unsubscribe call follows.
        currentJob?.cancel()
        currentJob = null
    }

    private suspend fun showConfirmationDialogAndWait(subscription: SubscriptionItem) {
        // A rendezvous channel: offer succeeds only while receive below is suspended waiting.
        val channel = Channel<Unit>()
        try {
            updateDialogState(
                AlertDialogState(
                    message = resources.getString(
                        R.string.unsubscribe_question,
                        subscription.product.name
                    ),
                    positiveText = resources.getString(R.string.yes),
                    negativeText = resources.getString(R.string.no),
                    onClick = { result ->
                        onDialogDismissed()
                        if (result == AlertDialogState.Result.POSITIVE) {
                            channel.offer(Unit)
                        } else {
                            // Both the "no" button and any other result end the flow here.
                            cancelUnsubscription()
                        }
                    }
                )
            )

            channel.receive()
        } finally {
            channel.close()
        }
    }

    private suspend fun showRetentionDialogAndWaitForConfirmationId(popup: Popup): String {
        // Only the first Deeplink and first Confirm actions are used. If either is missing, its
        // button text is null.
        val acceptAction =
            popup.actions.filterIsInstance<PopupAction.Deeplink>().firstOrNull()
        val confirmationAction =
            popup.actions.filterIsInstance<PopupAction.Confirm>().firstOrNull()
        val channel = Channel<Unit>()
        try {
            updateDialogState(
                AlertDialogState(
                    title = popup.title,
                    message = popup.body,
                    positiveText = acceptAction?.title,
                    negativeText = confirmationAction?.title,
                    onClick = { result ->
                        onDialogDismissed()
                        when (result) {
                            AlertDialogState.Result.POSITIVE -> {
                                // The deeplink is opened only when the action has a url. The flow
                                // is cancelled in both cases.
                                acceptAction?.url?.also {
                                    navigate {
                                        Deeplink.launch(Uri.parse(it), this)
                                    }
                                }
                                cancelUnsubscription()
                            }
                            AlertDialogState.Result.NEGATIVE -> {
                                channel.offer(Unit)
                            }
                            else -> {
                                cancelUnsubscription()
                            }
                        }
                    }
                )
            )

            channel.receive()
            // Returns the Confirm action's id, or an empty string when the popup had no such
            // action.
            return confirmationAction?.id.orEmpty()
        } finally {
            channel.close()
        }
    }
}
