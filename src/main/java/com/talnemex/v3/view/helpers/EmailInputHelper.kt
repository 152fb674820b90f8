/*
 * Watches an email field: each edit re-parses the text, shows the error view only while the parsed
 * address is invalid, and passes the parsed string to a callback.
 */
package com.talnemex.v3.view.helpers

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.utils.Email

object EmailInputHelper {
    fun initInput(email: EditText, error: TextView, onEmailChanged: (String) -> Unit = {}) {
        email.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val parsedEmail = Email.parse(s.toString())
                error.setVisible(parsedEmail.isInValid())
                // Runs after every edit, even when the address is invalid; the default callback
                // does nothing.
                onEmailChanged(parsedEmail.asString)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }
}
