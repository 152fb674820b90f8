/*
 * Shows a date-range dialog with start and end fields and passes a checked range to the applyDates
 * callback. showDialog builds the AlertDialog once, creating the two FilterDateTextInputHolder
 * fields from the inflated layout, and fills them with the given dates on every call. While a
 * field's date picker is open, the dialog is hidden, and it is shown again when the picker closes.
 * Search runs applyDatesFromDialog, which keeps the dialog open with an error or reports the dates
 * and dismisses.
 */
package com.talnemex.smartphone.screens.searchByDate

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.talnemex.baselib.app.ApplicationBase
import com.talnemex.smartphone.R
import java.util.Date

class FilterDateDialogHolder(private val applyDates: (start: Date?, end: Date?) -> Unit) {
    var dialog: AlertDialog? = null
    private val dateStringRes = R.string.date
    private var holderStart: FilterDateTextInputHolder? = null
    private var holderEnd: FilterDateTextInputHolder? = null

    fun showDialog(context: Context, startDate: Date?, endDate: Date?) {
        // Later calls reuse the dialog built on the first call, with the context passed then.
        if (dialog == null) {
            dialog = AlertDialog.Builder(context)
                .setTitle(dateStringRes)
                .setView(getDialogView(context))
                .setPositiveButton(R.string.search, { _, _ -> })
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, null)
                .create()
            // The positive button validates before closing, so its default dismiss is replaced
            dialog?.setOnShowListener {
                val button = dialog?.getButton(DialogInterface.BUTTON_POSITIVE)
                button?.setOnClickListener {
                    applyDatesFromDialog()
                }
            }
        }
        // Set once the holders exist, so the first show opens with the passed dates too.
        holderStart?.date = startDate
        holderEnd?.date = endDate
        dialog?.show()
    }

    private fun getDialogView(context: Context): View? {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_search_by_date, null)
        holderStart = FilterDateTextInputHolder(root.findViewById(R.id.start_date_container)) { onPicker(it) }
        holderEnd = FilterDateTextInputHolder(root.findViewById(R.id.end_date_container)) { onPicker(it) }
        return root
    }

    private fun onPicker(isShowing: Boolean) {
        // A picker opening hides the dialog and its dismissal shows it again; hide keeps the
        // dialog and its fields rather than dismissing them.
        changeDialogVisibility(isShowing.not())
    }

    private fun changeDialogVisibility(visible: Boolean) {
        if (dialog != null) {
            if (visible) {
                // Errors from the last Search attempt are cleared each time the dialog comes back
                // after a picker.
                holderStart?.clearError()
                holderEnd?.clearError()
                dialog?.show()
            } else {
                dialog?.hide()
            }
        }
    }

    fun applyDatesFromDialog() {
        // Reads the fields' label text, not their date properties, so both go through
        // FilterDateUtils.parse.
        val start = FilterDateUtils.parse(holderStart?.text)
        val end = FilterDateUtils.parse(holderEnd?.text)

        // Equal days pass; for example, start 5 March and end 1 March fail here and leave the
        // dialog open.
        if (end != null && start != null && start.after(end)) {
            holderEnd?.setError(R.string.date_order_error)
            return
        }

        if (start != null && start.before(EARLIEST_ALLOWED_DATE)) {
            val message = ApplicationBase.getInstance().resources.getString(R.string.start_date_too_early)
            val errorText = String.format(message, EARLIEST_ALLOWED_DATE_STR)
            holderEnd?.setError(errorText)
            return
        }

        holderEnd?.clearError()
        // Only the end goes through timeBeforeMidnight; a null start or end is passed on as null.
        applyDates(start, end?.let { FilterDateUtils.timeBeforeMidnight(it) })
        dialog?.dismiss()
    }

    companion object {
        private val EARLIEST_ALLOWED_DATE_STR = "01.01.1900"
        private val EARLIEST_ALLOWED_DATE = FilterDateUtils.parse(EARLIEST_ALLOWED_DATE_STR)
    }
}
