/*
 * Pairs a filter sub-view with a list sub-view; the presenter declares nothing.
 */
package com.talnemex.v3.contract

object FilterableList {

    interface View {
        val filterView: Filter.View
        val listView: ItemsList.View
    }

    interface Presenter
}
