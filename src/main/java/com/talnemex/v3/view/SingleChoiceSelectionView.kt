/*
 * Base for a view that lists options as text with a bindable selected index. showOptions copies
 * the options, rebuilds the text list and sets the index. Changes to selectedIndex from outside
 * reach the presenter, while changes made inside showOptions are held back by the updating flag.
 */
package com.talnemex.v3.view

import android.databinding.Observable
import android.databinding.ObservableArrayList
import android.databinding.ObservableInt

import com.talnemex.v3.contract.SingleChoiceSelection

abstract class SingleChoiceSelectionView<T>(viewContext: ViewContext) : ObservableView<SingleChoiceSelection.Presenter>(viewContext),
    SingleChoiceSelection.View<T> {
    val optionViews = ObservableArrayList<String>()
    val selectedIndex = ObservableInt()
    private var options: List<T>? = null
    /**
     * True only while showOptions runs, so the callback does not report its own index changes.
     */
    private var updating: Boolean = false

    init {
        selectedIndex.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Nothing is reported before the first showOptions call, because options is still
                // null then.
                if (!updating && options != null) {
                    presenter?.onOptionSelected(selectedIndex.get())
                }
            }
        })
    }

    protected abstract fun optionToText(option: T): String

    override fun showOptions(options: List<T>, selectedIndex: Int?) {
        this.options = ArrayList(options)
        val optionsText = options.map { optionToText(it) }

        updating = true
        // Resetting to -1 before the list is rebuilt means a later set, for example to 0, counts
        // as a change even if the index was already 0.
        this.selectedIndex.set(-1)
        optionViews.apply {
            clear()
            addAll(optionsText)
        }
        if (selectedIndex != null) {
            this.selectedIndex.set(selectedIndex)
        }
        updating = false
    }
}
