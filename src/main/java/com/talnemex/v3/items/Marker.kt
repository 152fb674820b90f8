package com.talnemex.v3.items

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talnemex.kotlin.extensions.view.setVisible

/**
 * A null marker hides the view; otherwise text, background and color are all reset so a recycled
 * view keeps nothing from its last bind.
 */
internal fun Marker?.bind(view: TextView) {
    if (this == null) {
        view.setVisible(false)
    } else {
        view.text = view.context.getString(nameRes)
        view.setBackgroundResource(backgroundRes)
        view.setTextColor(ContextCompat.getColor(view.context, textColorRes))
        view.setVisible(true)
    }
}
