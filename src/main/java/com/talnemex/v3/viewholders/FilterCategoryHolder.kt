/*
 * Shows one filter category as a row summarising the checked option names, with a clear button, a
 * multi-choice dialog and an optional menu entry that opens the same dialog. showState caches
 * options and checked ids in lastState, which both the dialog and the menu item's visibility read.
 * Choices are reported only through applyCheckedIds, so the row changes only when showState is
 * called again.
 */
package com.talnemex.v3.viewholders

import android.support.annotation.StringRes
import android.support.v7.app.AlertDialog
import android.view.MenuItem
import android.view.SubMenu
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.v3.items.FilterOptionItem

class FilterCategoryHolder(private val rootView: View,
                           @StringRes private val titleRes: Int,
                           @StringRes private val dialogTitleRes: Int,
                           private val applyCheckedIds: (Set<String>) -> Unit) {
    private val content = rootView.findViewById<TextView>(R.id.content)
    /**
     * Null until the first showState call, and showDialog does nothing while it is null.
     */
    private var lastState: Pair<List<FilterOptionItem>, Set<String>>? = null
    private var menuItem: MenuItem? = null

    init {
        // Clearing reports an empty set instead of changing the view itself.
        rootView.findViewById<ImageView>(R.id.clear).setOnClickListener { applyCheckedIds(emptySet()) }
        rootView.findViewById<LinearLayout>(R.id.info).setOnClickListener { showDialog() }
        rootView.findViewById<TextView>(R.id.title).setText(titleRes)
    }

    fun showState(options: List<FilterOptionItem>, checkedIds: Set<String>) {
        lastState = options to checkedIds
        // The row is hidden when nothing is checked or there are no options.
        rootView.setVisible(checkedIds.isNotEmpty() && options.isNotEmpty())
        // Checked names in option order joined with ", "; options A (id 1) and B (id 2) with
        // checked {2} give "B".
        content.text = options.filter { it.id in checkedIds }.joinToString { it.name }
        updateMenuItem()
    }

    private fun showDialog() {
        lastState?.let { (options, checkedIds) ->
            val data = options.map { it.name to it.id }
            val checked = data.map { it.second in checkedIds }.toBooleanArray()
            val names = data.map { it.first }.toTypedArray()
            // A copy, so the dialog's toggles leave the cached set untouched, and only the
            // positive button reports the edited copy.
            val newCheckedIds = HashSet(checkedIds)
            val ids = data.map { it.second }
            AlertDialog.Builder(rootView.context)
                    .setTitle(dialogTitleRes)
                    .setMultiChoiceItems(names, checked) { _, index, isChecked ->
                        if (isChecked) {
                            newCheckedIds.add(ids[index])
                        } else {
                            newCheckedIds.remove(ids[index])
                        }
                    }
                    .setPositiveButton(R.string.choose) { _, _ -> applyCheckedIds(newCheckedIds) }
                    .show()
        }
    }

    fun createMenuItem(menu: SubMenu) {
        menuItem = menu.add(dialogTitleRes).apply {
            setOnMenuItemClickListener {
                showDialog()
                true
            }
        }
        updateMenuItem()
    }

    private fun updateMenuItem() {
        // Visible only when the cached option list is non-empty; it is called from both showState
        // and createMenuItem, so either call order works.
        menuItem?.let { it.isVisible = lastState?.first?.isNotEmpty() ?: false }
    }
}
