/*
 * Sets up a password field and an optional complete button. The button is enabled only once the
 * text reaches a minimum length read from resources, checked at setup and again after each edit.
 * The hint either states that length or is plain, and two resource flags choose a numeric or a
 * text password keyboard. The entered text goes to the callback on the IME Next action or a button
 * click, and any edit hides the error view.
 */
package com.talnemex.v3.view.helpers

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.talnemex.app.TvApplication
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.lib.R

object PasswordInputHelper {
    fun initPasswordInput(password: EditText,
                          error: TextView,
                          completeButton: View?,
                          onPasswordInputCompleted: (String) -> Unit,
                          showMinLength: Boolean = true) {
        val resources = TvApplication.getInstance().resources
        val minLength = resources.getInteger(R.integer.password_min_length)

        // Setting the state before any edit lets a prefilled field that is long enough start
        // enabled; null text counts as length 0.
        completeButton?.let { it.isEnabled = password.text?.length ?: 0 >= minLength }
        password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                error.setVisible(false)
                completeButton?.let { it.isEnabled = password.text?.length ?: 0 >= minLength }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })


        if (showMinLength) {
            // With a minimum length of 6, the plural form for 6 goes into the hint.
            val hint = resources.getQuantityString(R.plurals.symbols, minLength, minLength)
            password.setHint(resources.getString(R.string.password_with_n_symbols, hint))
        } else {
            password.setHint(R.string.password)
        }

        if (resources.getBoolean(R.bool.use_password_by_sms_flow)
                && resources.getBoolean(R.bool.use_digit_password_simple_flow)) {
            password.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        } else {
            password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }

        password.setOnEditorActionListener { textView, actionId, event ->
            val done = actionId == EditorInfo.IME_ACTION_NEXT
            if (done) {
                password.text?.let { onPasswordInputCompleted(it.toString()) }
            }
            done
        }

        completeButton?.let {
            it.setOnClickListener {
                password.text?.let { onPasswordInputCompleted(it.toString()) }
            }
        }
    }
}
