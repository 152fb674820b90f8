/*
 * Turns the three-callback TextWatcher into one lambda that gets the full text after each edit.
 * The before-change and on-change callbacks do nothing.
 */
package com.talnemex.kotlin.extensions.view

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

fun EditText.addOnTextChangedListener(onTextChanged: (String?) -> Unit) = addTextChangedListener(object : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        onTextChanged(s?.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

})
