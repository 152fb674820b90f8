/*
 * Single-method callback interface, invoked with no arguments when a selection changes.
 */
package com.talnemex.v3.presenter.listeners

interface OnSelectionChangedListener {
    fun onSelectionChanged()
}
