/*
 * Full-screen, transparent dialog that hosts a PinCodeLayout and passes its events through
 * replaceable lambda fields. codeLayout is set in onCreateView and cleared in onDestroyView, so it
 * is non-null only while the view exists. onViewReady runs after the layout is assigned, which
 * lets the owner draw its current state onto it.
 */
package com.talnemex.features.pinCode

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.talnemex.lib.R
import com.talnemex.pininput.PinCodeLayout

class PinInputDialog : DialogFragment() {
    var codeLayout: PinCodeLayout? = null

    var onDismissListener: () -> Unit = {}
    var onInputCompletedListener: (String) -> Unit = {}
    var onForgetPinCodeListener: () -> Unit = {}
    var onViewReady: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val context = inflater.context

        val code = PinCodeLayout(context)

        code.showMessage(getString(R.string.enter_pin_code))

        // Each listener is wrapped in a lambda that reads the field at call time, so a listener
        // assigned after the view exists still takes effect.
        code.setOnInputCompletedListener { onInputCompletedListener(it) }

        code.setOnForgotPinCodeButtonClickListener { onForgetPinCodeListener() }

        this.codeLayout = code

        // Runs before the view is returned and attached, but codeLayout is already set, so the
        // owner can configure it here.
        onViewReady()

        return code
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The title feature has to be requested before any content is set, and at this point
            // DialogFragment has not yet attached its view.
            window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            // The transparent background and MATCH_PARENT size remove the default dialog frame and
            // let the layout fill the screen.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(MATCH_PARENT, MATCH_PARENT)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener()
    }

    override fun onDestroyView() {
        // Cleared before super so that the owner's safe calls skip a layout whose view is gone.
        codeLayout = null
        super.onDestroyView()
    }
}
