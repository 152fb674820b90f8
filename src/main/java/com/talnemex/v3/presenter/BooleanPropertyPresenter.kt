/*
 * Holds a boolean value and an enabled flag for a property view and pushes both to the view on
 * attach and on each programmatic change.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.contract.BooleanProperty

class BooleanPropertyPresenter(
        private val valueChangedCallback: () -> Unit
) : MvpPresenter<BooleanProperty.View>(), BooleanProperty.Presenter {
    var value = false
        private set
    var enabled: Boolean = true
        set(value) {
            field = value
            updateView()
        }

    override fun onViewAttached() {
        super.onViewAttached()
        updateView()
    }

    /**
     * User changes call the callback only on a real change. For example, going from false to true
     * calls it once, and a repeated true does nothing. Unlike setValue, this does not refresh the
     * view.
     */
    override fun onValueChanged(newValue: Boolean) {
        if (value != newValue) {
            value = newValue
            valueChangedCallback()
        }
    }

    fun setValue(newValue: Boolean) {
        value = newValue
        updateView()
    }

    private fun updateView() = view?.show(enabled, value)
}
