/*
 * Collection details view exposes a list sub-view and shows a title; the presenter declares
 * nothing.
 */
package com.talnemex.v3.contract

object CollectionDetails {

    interface View {
        val listView: ItemsList.View
        fun showTitle(title: String)
    }

    interface Presenter
}
