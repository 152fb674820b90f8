/*
 * Shows a settings entry that, when tapped, opens a confirmation dialog; confirming calls
 * Api().findMyRemote() and subscribes to the result, while cancelling only closes the dialog.
 */
package com.talnemex.prefs

import android.content.Context
import android.os.Bundle
import android.preference.DialogPreference
import android.support.v7.app.AlertDialog
import android.util.AttributeSet
import com.talnemex.api.Api
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.smartphone.R

class PreferenceFindMyRemote(context: Context, attrs: AttributeSet) : DialogPreference(context, attrs) {

    /**
     * Overrides the base preference dialog with an AlertDialog; a new Api is created on every
     * positive-button press, and its completion is received but ignored.
     */
    override fun showDialog(state: Bundle?) {
        AlertDialog.Builder(context)
                .setTitle(R.string.find_my_remote)
                .setMessage(R.string.find_my_remote_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.find_my_remote_button) { _, _ ->
                    Api().findMyRemote()
                            .subscribeBy(onComplete = {})
                }
                .show()
    }
}
