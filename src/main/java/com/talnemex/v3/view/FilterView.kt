/*
 * Shows genre, language and country filters through three FilterCategoryHolders and mirrors them
 * into a submenu. showState caches the latest state and redraws each category. When a holder
 * reports new checked ids, applyCheckedIds copies the cached filters with only that category
 * replaced and passes them to the presenter. showState and onMenuItemInflated both refresh the
 * menu's visibility, so it comes out right whichever runs first.
 */
package com.talnemex.v3.view

import android.view.MenuItem
import android.view.SubMenu
import android.view.View
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.Filter
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.viewholders.FilterCategoryHolder

class FilterView(rootView: View) : MvpView<Filter.Presenter>(), Filter.View {
    private val genresView: FilterCategoryHolder
    private val languagesView: FilterCategoryHolder
    private val countriesView: FilterCategoryHolder

    /**
     * Stays null until the first showState; until then, checkbox changes are ignored.
     */
    private var lastState: Filter.State? = null
    private var menuItem: SubMenu? = null

    init {
        // Each callback swaps only its own id set, so the other two categories keep the values
        // from lastState.
        genresView = FilterCategoryHolder(rootView.findViewById(R.id.genresFilter), R.string.genre, R.string.genres)
        { newIds -> applyCheckedIds { it.copy(genresIds = newIds) } }

        languagesView = FilterCategoryHolder(rootView.findViewById(R.id.languagesFilter), R.string.language, R.string.languages)
        { newIds -> applyCheckedIds { it.copy(languagesIds = newIds) } }

        countriesView = FilterCategoryHolder(rootView.findViewById(R.id.countriesFilter), R.string.country, R.string.countries)
        { newIds -> applyCheckedIds { it.copy(countriesIds = newIds) } }
    }

    override fun showState(state: Filter.State) {
        lastState = state

        genresView.showState(state.options.genres, state.filters.genresIds)
        languagesView.showState(state.options.languages, state.filters.languagesIds)
        countriesView.showState(state.options.countries, state.filters.countriesIds)

        updateMenuItemVisibility()
    }

    private fun applyCheckedIds(mutateFilters: (ContentFilters) -> ContentFilters) {
        lastState?.let {
            presenter?.applyFilters(mutateFilters(it.filters))
        }
    }

    fun onMenuItemInflated(item: SubMenu) {
        menuItem = item
        // Clearing first keeps entries from being duplicated if the menu is inflated again.
        item.clear()
        genresView.createMenuItem(item)
        languagesView.createMenuItem(item)
        countriesView.createMenuItem(item)
        updateMenuItemVisibility()
    }

    private fun updateMenuItemVisibility() {
        // For example, with no state yet the item is hidden; with empty genres and languages but
        // one country it is visible.
        menuItem?.item?.isVisible = lastState?.options.let {
            it != null && !(it.genres.isEmpty() && it.languages.isEmpty() && it.countries.isEmpty())
        }
    }
}
