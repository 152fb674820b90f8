package com.talnemex.features.dialog

import com.talnemex.kotlin.extensions.core.toLinkifiedSpannableString

/**
 * HELPER CLASS
 *
 * Use it inside infrastructure, when you need to show a dialog
 *
 * @param title - AlertDialogState's title (recommended to use only short strings)
 * @param message - AlertDialogState's message
 * @param positiveButtonText - text of the positive button, if you don't need positive button - don't provide text
 * @param negativeButtonText - text of the negative button, if you don't need negative button - don't provide text
 * @param neutralButtonText - text of the neutral button, if you don't need neutral button - don't provide text
 * @param onResult - callback on confirm/reject
 * @param onDismiss - callback on dismiss
 */
class AlertDialogState(
        val title: CharSequence? = null,
        val message: CharSequence,
        val positiveButtonText: String? = null,
        val negativeButtonText: String? = null,
        val neutralButtonText: String? = null,
        val onResult: ((Result) -> Unit)? = null,
        val onDismiss: (() -> Unit)? = null
) {
    /**
     * NONE is a result that is none of the three buttons.
     */
    enum class Result {
        POSITIVE,
        NEGATIVE,
        NEUTRAL,
        NONE
    }

    /**
     * Takes plain strings and linkifies them. Title and message can be null or empty. If
     * linkifying the message gives null, the raw message is used, so the non-null message is kept.
     */
    constructor(
            title: String? = null,
            message: String,
            positiveButtonText: String? = null,
            negativeButtonText: String? = null,
            neutralButtonText: String? = null,
            onResult: ((Result) -> Unit)? = null,
            onDismiss: (() -> Unit)? = null
    ) : this(
            title = title.toLinkifiedSpannableString(),
            message = message.toLinkifiedSpannableString() ?: message,
            positiveButtonText = positiveButtonText,
            negativeButtonText = negativeButtonText,
            neutralButtonText = neutralButtonText,
            onResult = onResult,
            onDismiss = onDismiss
    )
}
