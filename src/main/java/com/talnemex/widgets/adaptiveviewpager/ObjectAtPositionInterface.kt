/*
 * Lets a pager fetch the adapter's page object at a position.
 */
package com.talnemex.widgets.adaptiveviewpager

import android.view.ViewGroup

interface ObjectAtPositionInterface {
    fun getObjectAtPosition(container: ViewGroup, position: Int): Any
}
