/*
 * Wraps one TextInputLayout as a date field that is filled only through a DatePickerDialog.
 * Tapping the field reports true to onChangePickerVisibility, opens the picker on the current date
 * or today, and reports false when the picker closes by any means. A picked day sets date, whose
 * setter rewrites the label, so text always mirrors date through FilterDateUtils.format. Errors
 * are set and cleared on the layout.
 */
package com.talnemex.smartphone.screens.searchByDate

import android.app.DatePickerDialog
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Calendar
import java.util.Date

class FilterDateTextInputHolder(private val inputLayout: TextInputLayout,
                                 val onChangePickerVisibility: (Boolean) -> Unit) {

    /**
     * The layout must contain an EditText, or construction throws.
     */
    private val editText: EditText = inputLayout.editText!!

    private val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth -> setDate(year, month, dayOfMonth) }

    init {
        // Not focusable, so a tap opens the picker instead of the keyboard.
        editText.isFocusable = false
        editText.setOnClickListener {
            onChangePickerVisibility(true)

            val calendar = Calendar.getInstance()
            calendar.time = date ?: Date(System.currentTimeMillis())

            val pickerDialog = DatePickerDialog(editText.context, dateSetListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH))
            pickerDialog.setOnDismissListener {
                onChangePickerVisibility(false)
            }
            pickerDialog.show()
        }
    }

    val text: String
        get() = editText.text.toString()

    var date: Date? = null
        set(value) {
            field = value
            // A null date sets a null label, which empties the field.
            updateLabel()
        }

    fun setError(errorResId: Int) {
        val errorText = inputLayout.resources.getString(errorResId)
        inputLayout.error = errorText
    }

    fun setError(error: String) {
        inputLayout.error = error
    }

    fun clearError() {
        inputLayout.error = null
    }

    private fun setDate(year: Int, month: Int, day: Int) {
        // Only year, month and day are set, so the time of day is the current one; month is
        // zero-based in both the picker and Calendar.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        date = calendar.time
    }

    private fun updateLabel() {
        val label = date?.let { FilterDateUtils.format(it) }
        editText.setText(label)
    }
}
