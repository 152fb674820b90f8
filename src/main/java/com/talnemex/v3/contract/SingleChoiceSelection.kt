/*
 * Generic single-choice contract: the view lists options with an optional selected index, and the
 * presenter receives the chosen index.
 */
package com.talnemex.v3.contract

object SingleChoiceSelection {
    interface View<T> {
        fun showOptions(options: List<T>, selectedIndex: Int?)
    }

    interface Presenter {
        fun onOptionSelected(index: Int)
    }
}
