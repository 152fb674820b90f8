/*
 * Keeps a single selected option out of a list and mirrors it to the view as the option list plus
 * the selected index. Setting either property recomputes the index by lookup and redraws. Clicks
 * from the view arrive through onOptionSelected, which updates the selection and notifies the
 * listener.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.contract.SingleChoiceSelection
import com.talnemex.v3.presenter.listeners.OnSelectionChangedListener

class SingleChoiceSelectionPresenter<T>(
    options: List<T>,
    private val changedListener: OnSelectionChangedListener?
) : MvpPresenter<SingleChoiceSelection.View<T>>(), SingleChoiceSelection.Presenter {
    private var options = options
    /**
     * -1 means no selection; indexOf also gives -1 when the selected option is not in the list.
     */
    private var selectedIndex = -1

    var selectedOption: T? = null
        set(value) {
            // On an empty list, the chosen value becomes the only option, so the index resolves to
            // 0 rather than -1.
            if (availableOptions.isEmpty() && value != null) availableOptions = listOf(value)
            field = value
            updateSelectedIndex()
            updateView()
        }

    override fun onViewAttached() {
        super.onViewAttached()
        updateView()
    }

    var availableOptions: List<T>
        get() = options
        set(value) {
            options = value
            updateSelectedIndex()
            updateView()
        }

    override fun onOptionSelected(index: Int) {
        if (selectedIndex != index) {
            selectedIndex = index
            // An out-of-range index clears the selection. The setter then recomputes
            // selectedIndex, so with duplicate options it lands on the first match.
            selectedOption = if (index in options.indices) options[index] else null
            changedListener?.onSelectionChanged()
        }
    }

    private fun updateSelectedIndex() {
        selectedIndex = options.indexOf(selectedOption)
    }

    private fun updateView() {
        view?.showOptions(options, selectedIndex)
    }
}
