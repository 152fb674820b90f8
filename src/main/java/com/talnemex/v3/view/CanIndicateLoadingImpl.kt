/*
 * While loading, one optional view is shown and the other hidden, and hideLoading swaps them back;
 * null views are simply skipped.
 */
package com.talnemex.v3.view

import android.view.View
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.v3.contract.CanIndicateLoading

class CanIndicateLoadingImpl(
        private val showWhileLoading: View?,
        private val hideWhileLoading: View? = null
): CanIndicateLoading {

    init {
        // Consume all touches on the loading view
        showWhileLoading?.let {
            // Returning true marks every touch as handled, so touches are not passed on to this
            // view's click or touch handling.
            it.setOnTouchListener { _, _ -> true }
        }
    }

    override fun showLoading() {
        showWhileLoading?.setVisible(true)
        hideWhileLoading?.setVisible(false)
    }

    override fun hideLoading() {
        showWhileLoading?.setVisible(false)
        hideWhileLoading?.setVisible(true)
    }

}
