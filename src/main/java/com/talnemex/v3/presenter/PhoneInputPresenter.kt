/*
 * Keeps a phone-number input formatted through PhoneFormatHelper. The text starts as the helper's
 * empty template, and each change is formatted unless it shortens the current text. A value equal
 * to the template counts as empty.
 */
package com.talnemex.v3.presenter

import com.talnemex.phoneformat.PhoneFormatHelper

class PhoneInputPresenter(
    onTextChangedListener: TextInputPresenter.OnTextChangedListener
) : TextInputPresenter(onTextChangedListener) {

    private val phoneHelper: PhoneFormatHelper =
        PhoneFormatHelper(applicationContext)

    init {
        text = phoneHelper.emptyTemplate
    }

    override fun formatText(text: String?): String = formatTextInternal(text ?: "")

    // Formatting is skipped while the user is deleting characters
    private fun formatTextInternal(text: String): String = if (textReducedByUser(text)) text else phoneHelper.format(text)

    /**
     * Compares against the text still held before the new value replaces it, so a shorter value
     * means characters were removed.
     */
    private fun textReducedByUser(newText: String) = this.text.length > newText.length

    val isEmptyPhone: Boolean
        get() {
            if (super.isEmpty()) return true
            return phoneHelper.emptyTemplate == text
        }

    override fun isEmpty() = isEmptyPhone

    val isPossiblePhone get() = phoneHelper.isPossiblePhone(text)
}
