/*
 * Throttles property-change callbacks by forwarding a change only if more than timeoutMs has
 * passed since the last forwarded one; with 500, events at 1000 and 1501 pass but 1400 is dropped.
 */
package com.talnemex.utils.binding

import android.databinding.Observable

class ObservableImpl(val onChanged: (Int) -> Unit, val timeoutMs: Long = 0) : Observable.OnPropertyChangedCallback() {
    var lastChangeCall = 0L

    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        if (lastChangeCall + timeoutMs < System.currentTimeMillis()) {
            onChanged(propertyId)
            lastChangeCall = System.currentTimeMillis()
        }
    }
}
