/*
 * Shows a full-screen PIN dialog whose whole content is a PinCodeLayout built in code. The owner
 * sets three listeners: entered code, forgot-PIN click and dismissal. The layout calls lambdas
 * that read these fields when events fire. codeLayout exposes the layout only while the view
 * exists.
 */
package com.talnemex.v3.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import com.talnemex.lib.R
import com.talnemex.pininput.PinCodeLayout

/**
 * Full-screen PIN input for the support library screens (v3/view/PinCodeValidatorView), as
 * features/pinCode/PinInputDialog is for the androidx ones: it hands the entered code, the
 * forgot-PIN click and its dismissal to the listeners its owner sets.
 */
class PinInputDialog : DialogFragment() {
    /**
     * Only readable from outside; it is non-null between onCreateView and onDestroyView.
     */
    var codeLayout: PinCodeLayout? = null
        private set

    /**
     * Each listener defaults to a no-op, so events that fire before the owner sets one are
     * ignored.
     */
    private var onDismissListener: () -> Unit = {}
    private var onInputCompletedListener: (String) -> Unit = {}
    private var onForgetPinCodeListener: () -> Unit = {}

    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    fun setOnInputCompletedListener(listener: (String) -> Unit) {
        onInputCompletedListener = listener
    }

    fun setOnForgetPinCodeListener(listener: () -> Unit) {
        onForgetPinCodeListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val code = PinCodeLayout(inflater.context)
        code.showMessage(getString(R.string.enter_pin_code))
        // These lambdas read the fields when an event fires, so a listener set after the view is
        // created still receives events.
        code.setOnInputCompletedListener { onInputCompletedListener(it) }
        code.setOnForgotPinCodeButtonClickListener { onForgetPinCodeListener() }
        codeLayout = code
        return code
    }

    /**
     * Removes the title bar so the PIN layout can take the whole window.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }

    /**
     * The window is sized in onStart, once the dialog has its content; this makes it fill the
     * screen on white.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            setLayout(MATCH_PARENT, MATCH_PARENT)
        }
    }

    /**
     * The listener runs after the platform's own dismiss handling.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        onDismissListener()
    }

    /**
     * Cleared before super, so codeLayout never points to a layout whose view has been destroyed.
     */
    override fun onDestroyView() {
        codeLayout = null
        super.onDestroyView()
    }
}
