/*
 * Drives a Spinner from a SelectableOption, with two hint views that swap depending on whether
 * anything is selected. update builds a new ArrayAdapter only when the option list changes, then
 * pushes the selected index. setSelectedIndex stores that index before calling setSelection, so
 * the listener sees an unchanged position and does not call onItemSelected for a change made from
 * code. A user pick at a new position is stored and forwarded with the matching option. An index
 * of -1 is also written into the spinner's internal state through reflection.
 */
package com.talnemex.v3.holders

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import com.talnemex.kotlin.extensions.view.setInvisible
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.kotlin.extensions.view.visible
import com.talnemex.smartphone.R
import com.talnemex.utils.ReflectionHelper
import com.talnemex.v3.items.SelectableOption

class SpinnerHolder<T>(
        private val spinnerView: Spinner,
        private val emptyHintView: TextView,
        private val hintView: TextView,
        private val itemAsText: (T) -> String = { it.toString() },
        private val onItemSelected: (T) -> Unit
) {

    // Last index set from code or reported to onItemSelected; lets the listener skip callbacks
    // echoing a programmatic setSelection.
    private var selectedIndex: Int
    // Null until update receives a non-null option; no adapter is built before then.
    private var availableOptions: List<T>? = null

    companion object {
        /**
         * One helper for AdapterView, shared by every instance.
         */
        private val reflectionHelper = ReflectionHelper<AdapterView<*>>(AdapterView::class.java)
    }

    init {
        // -1 stands for no selection.
        selectedIndex = -1

        spinnerView.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {}

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Only a position differing from the last known index is reported to onItemSelected.
                if (selectedIndex != position) {
                    selectedIndex = position
                    // getOrNull skips the callback for a position outside the current list.
                    availableOptions?.getOrNull(position)?.let(onItemSelected)
                    updateHints()
                }
            }
        }

        // At construction availableOptions is still null, so this sets no adapter.
        recreateAdapter()
    }

    // Hiding clears both hints; showing lets updateHints pick one.
    fun setVisibility(visible: Boolean) {
        spinnerView.setVisible(visible)

        if (visible) {
            updateHints()
        } else {
            hintView.setVisible(false)
            emptyHintView.setVisible(false)
        }
    }

    fun update(option: SelectableOption<T>?) {
        // A null option hides the spinner and hints but keeps the previous adapter and selection.
        setVisibility(option != null)
        option?.let {
            val selectedOptions = it.options
            // Lists are compared with equals, so a new list with equal content keeps the existing
            // adapter.
            if (availableOptions != selectedOptions) {
                availableOptions = selectedOptions
                recreateAdapter()
            }
            val selectedOption = it.selected
            if (selectedOption == null) {
                setSelectedIndex(-1)
            } else {
                // indexOf gives -1 for an option not in the list, which takes the same path as no
                // selection.
                setSelectedIndex(selectedOptions.indexOf(selectedOption))
            }
            updateHints()
        }
    }

    private fun updateHints() {
        if (spinnerView.visible) {
            // A selection shows hintView and hides emptyHintView; no selection does the reverse.
            // setInvisible keeps both in the layout.
            val visible = spinnerView.selectedItemPosition != -1
            emptyHintView.setInvisible(visible)
            hintView.setInvisible(!visible)
        }
    }

    private fun setSelectedIndex(selectedIndex: Int) {
        // Stored first so the listener callback triggered by setSelection matches and is skipped.
        this.selectedIndex = selectedIndex
        spinnerView.setSelection(selectedIndex)
        if (selectedIndex == -1) {
            // setSelection(-1) alone does not clear the spinner's internal selection state
            reflectionHelper.callMethod(spinnerView, "setNextSelectedPositionInt", -1)
            reflectionHelper.callMethod(spinnerView, "setSelectedPositionInt", -1)
        }
    }

    private fun recreateAdapter() {
        val options = availableOptions
        if (options != null) {
            val context = spinnerView.context
            val items = options.map(itemAsText)
            spinnerView.adapter = object : ArrayAdapter<String>(context, R.layout.item_spinner_text, items) {
                override fun getItem(position: Int): String? {
                    // Position -1 maps to an empty string instead of reaching the list lookup.
                    return if (position == -1) "" else super.getItem(position)
                }
            }
        }
    }
}
