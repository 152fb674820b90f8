/*
 * Shows a four-dot PIN pad: digit and delete buttons build a code string, the dots mirror its
 * length, and reaching full length hands the code to the completion listener. inflateViews builds
 * the whole layout and wires the buttons in the constructor and again on every configuration
 * change, then restores the last message and the forgot-PIN button state. A visible loading view
 * blocks digit entry and deletion; showMessage, showError and hideLoading all hide it again. The
 * code is emptied by showMessage, showError and clear, never automatically after completion.
 */
package com.talnemex.pininput

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.talnemex.kotlin.extensions.view.getVisible
import com.talnemex.kotlin.extensions.view.setVisible

class PinCodeLayout : LinearLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Property initializers run before this body, so lastMessage and the forgot-PIN listener
        // already hold their defaults when inflateViews reads them.
        inflateViews()
    }

    private lateinit var errorView: TextView
    private lateinit var messageView: TextView
    private lateinit var commentView: TextView
    private lateinit var loadingView: View
    private lateinit var symbolViews: List<View>
    private var fingerprintAvailableLabel: TextView? = null

    private lateinit var forgotPinCodeView: TextView

    private var code: String = ""

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        inflateViews()
    }

    private fun inflateViews() {
        // Without clearing, a configuration change would stack a second copy of the layout and
        // leave the old views attached.
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        val contentView = inflater.inflate(R.layout.pin_input_layout, this, true)

        errorView = contentView.findViewById(R.id.error)
        messageView = contentView.findViewById(R.id.message)
        commentView = contentView.findViewById(R.id.comment)
        loadingView = contentView.findViewById<FrameLayout>(R.id.loadingIndicator)
        forgotPinCodeView = contentView.findViewById<Button>(R.id.forgotPinCode)
        fingerprintAvailableLabel = contentView.findViewById(R.id.fingerprintAvailableLabel)

        val symbols = mutableListOf<View>()
        // The number of dots created here sets symbolViews.size, which is the PIN length checked
        // on every entry.
        for (i in 1..4) {
            val dot = inflater.inflate(R.layout.pin_input_dot, contentView.findViewById(R.id.codeContainer), false)
            contentView.findViewById<LinearLayout>(R.id.codeContainer).addView(dot)
            symbols.add(dot.findViewById(R.id.dot))
        }
        symbolViews = symbols
        for (dot in symbolViews) {
            dot.setBackgroundResource(R.drawable.pin_dot_empty)
        }
        val buttons = listOf(
            contentView.findViewById<Button>(R.id.num0),
            contentView.findViewById<Button>(R.id.num1),
            contentView.findViewById<Button>(R.id.num2),
            contentView.findViewById<Button>(R.id.num3),
            contentView.findViewById<Button>(R.id.num4),
            contentView.findViewById<Button>(R.id.num5),
            contentView.findViewById<Button>(R.id.num6),
            contentView.findViewById<Button>(R.id.num7),
            contentView.findViewById<Button>(R.id.num8),
            contentView.findViewById<Button>(R.id.num9)
        )
        // The list runs num0 to num9, so each button's index is the digit it enters.
        buttons.forEachIndexed { i, b ->
            b.setOnClickListener { nextNumberEntered(i) }
        }

        contentView.findViewById<ImageButton>(R.id.delete).setOnClickListener {
            deleteLastSymbol()
        }

        // showMessage also empties the code, so digits entered before a configuration change are
        // dropped.
        showMessage(lastMessage)
        updateOnForgotPinButton()
        requestKeyboardFocus()
    }

    private var onForgotPinClickListener: (() -> Unit)? = null
    fun setOnForgotPinCodeButtonClickListener(listener: (() -> Unit)?) {
        onForgotPinClickListener = listener
        updateOnForgotPinButton()
    }

    fun setFingerprintLogoVisible(visible: Boolean) {
        fingerprintAvailableLabel?.setVisible(visible)
    }

    fun requestKeyboardFocus() {
        this.rootView.requestFocus()
    }

    private fun updateOnForgotPinButton() {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        forgotPinCodeView.visibility = if (onForgotPinClickListener != null) View.VISIBLE else View.INVISIBLE
        if (onForgotPinClickListener == null)
            forgotPinCodeView.setOnClickListener(null)
        else
            forgotPinCodeView.setOnClickListener {
                onForgotPinClickListener?.invoke()
            }
    }

    private var onInputCompleted: (String) -> Unit = { }
    fun setOnInputCompletedListener(listener: (String) -> Unit) {
        this.onInputCompleted = listener
    }

    private var lastMessage: String = ""
    fun showMessage(message: String) {
        lastMessage = message
        messageView.text = lastMessage

        loadingView.setVisible(false)
        code = ""
        updateCodeView()
    }

    fun clear() {
        if (code.isNotEmpty()) {
            code = ""
            updateCodeView()
        }
    }

    fun setComment(comment: String?) {
        commentView.text = comment
        commentView.setVisible(comment != null)
    }

    fun hideError() {
        updateCodeView()
    }

    fun showError(errorText: String) {
        // The dots stay red after the code is emptied until updateCodeView runs, on the next
        // digit, a delete or hideError; clear does nothing here because the code is already empty.
        symbolViews.forEach {
            it.setBackgroundResource(R.drawable.pin_dot_error)
        }
        code = ""
        errorView.text = errorText
        errorView.visibility = View.VISIBLE
        loadingView.setVisible(false)
    }

    fun showLoading() {
        loadingView.setVisible(true)
    }

    fun hideLoading() {
        loadingView.setVisible(false)
    }

    private fun nextNumberEntered(number: Int) {
        if (loadingView.getVisible()) return
        // Once every dot is filled further digits are refused, so the listener fires only on the
        // digit that fills the last dot, e.g. the fourth.
        if (code.length >= symbolViews.size) return
        code += number.toString()
        updateCodeView()
        if (code.length == symbolViews.size) {
            onInputCompleted(code)
        }
    }

    private fun deleteLastSymbol() {
        if (loadingView.getVisible()) return
        if (code.isNotEmpty())
            // Deleting from an empty code changes nothing, but the view is still refreshed, which
            // also hides any error text and red dots.
            code = code.substring(0, code.length - 1)
        updateCodeView()
    }

    private fun updateCodeView() {
        val l = code.length
        symbolViews.forEachIndexed { i, image ->
            image.setBackgroundResource(if (i < l) R.drawable.pin_dot_full else R.drawable.pin_dot_empty)
        }
        // Every refresh hides the error text, so any change to the code dismisses a shown error.
        errorView.visibility = View.INVISIBLE
    }
}
