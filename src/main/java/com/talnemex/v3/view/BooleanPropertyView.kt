/*
 * Exposes a boolean value and an enabled flag as observables for data binding, and reports changes
 * of the value to the presenter.
 */
package com.talnemex.v3.view

import android.databinding.Observable
import android.databinding.ObservableBoolean
import com.talnemex.v3.contract.BooleanProperty

class BooleanPropertyView(
        viewContext: ViewContext
): ObservableView<BooleanProperty.Presenter>(viewContext), BooleanProperty.View {

    val value = ObservableBoolean()
    val enabled = ObservableBoolean()

    init {
        // ObservableBoolean notifies only on an actual change, so a new value set by show() also
        // reaches onValueChanged.
        value.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(observable: Observable, i: Int) {
                presenter?.onValueChanged(value.get())
            }
        })
    }

    override fun show(enabled: Boolean, value: Boolean) {
        this.enabled.set(enabled)
        this.value.set(value)
    }
}
