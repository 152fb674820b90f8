/*
 * Adds a settings entry that shows its own yes/no alert in place of the stock preference dialog.
 * On yes, it sends a local ACTION_SEARCH broadcast flagged to clear history and shows a toast. The
 * alert is built the first time it is shown and then reused. Saving state records whether the
 * alert was open and dismisses it.
 */
package com.talnemex.prefs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.preference.DialogPreference
import android.util.AttributeSet
import android.widget.Toast
import android.support.v7.app.AlertDialog
import com.talnemex.kotlin.extensions.utils.bundleOf
import com.talnemex.smartphone.R
import com.talnemex.utils.TvLocalBroadcastManager

class PreferenceClearHistory : DialogPreference {
    /**
     * Created on the first showDialog and kept for later taps. It is null until then, so the save
     * and restore paths guard every use.
     */
    private var alertDialog: Dialog? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {}

    private fun initialize() {
        alertDialog = AlertDialog.Builder(context).setTitle(R.string.app_name)
                .setMessage(R.string.clear_history_confirm)
                .setPositiveButton(R.string.yes, OnConfirmClickListener())
                .setNegativeButton(R.string.no, null).create()
    }

    /**
     * Replaces the default DialogPreference dialog entirely, and the passed state is ignored.
     */
    override fun showDialog(state: Bundle?) {
        if (alertDialog == null) {
            initialize()
        }
        alertDialog?.show()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            if (state.getBoolean(DIALOG_SHOWN, false)) {
                alertDialog?.show()
            }
        }
        super.onRestoreInstanceState(null)
    }

    /**
     * Returns a bundle holding only the showing flag. If the alert is open, it is dismissed so it
     * is not left on screen while state is saved.
     */
    override fun onSaveInstanceState(): Parcelable {
        super.onSaveInstanceState()

        val dialogShown = alertDialog?.isShowing ?: false
        val outState = bundleOf(
                DIALOG_SHOWN to dialogShown
        )
        if (dialogShown) {
            alertDialog?.dismiss()
        }
        return outState
    }

    private fun sendLocalBroadcast(intent: Intent) {
        TvLocalBroadcastManager.getInstance().sendBroadcast(intent)
    }

    /**
     * Inner so it can reach the preference's context and broadcast helper. The no button has no
     * listener and only closes the alert.
     */
    private inner class OnConfirmClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Tagged with KEY_CLEAR_SEARCH_HISTORY set to true so receivers can tell a clear
            // request apart from other ACTION_SEARCH intents.
            val intent = Intent(Intent.ACTION_SEARCH).putExtra(KEY_CLEAR_SEARCH_HISTORY, true)
            sendLocalBroadcast(intent)
            Toast.makeText(context, R.string.history_cleared, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val DIALOG_SHOWN = "DIALOG_SHOWN"

        /**
         * Public so the receiving side can read the same extra name.
         */
        const val KEY_CLEAR_SEARCH_HISTORY = "clearHist"
    }
}
