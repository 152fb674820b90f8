/*
 * Base for MVP list pages with a filter submenu. It builds the presenter from the filters stored
 * in the fragment arguments and adds the filter item to the toolbar, handing it to the page's
 * filter view. On save, it writes the presenter's current filters back into those same arguments.
 * Subclasses supply the three hooks, and the final no-argument factory leaves them only the
 * filters overload.
 */
package com.talnemex.v3.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import com.talnemex.mvp.IMvpPresenter
import com.talnemex.smartphone.R
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.view.FilterView

/**
 * A page whose list can be filtered by genre, language and country from a toolbar submenu. The
 * filters the page starts with come from the "filters" argument; the last ones applied are kept
 * there when the state is saved, so a recreated page starts with them.
 */
abstract class FilterableListFragmentBase<TPresenter : IMvpPresenter<*>, TView> : PageMvpFragment<TPresenter, TView>() {

    /**
     * Receives the filters read from the arguments, or an empty ContentFilters when there are
     * none.
     */
    protected abstract fun createMvpPresenter(predefinedFilters: ContentFilters): TPresenter

    protected abstract fun getLastFilters(presenter: TPresenter): ContentFilters

    protected abstract fun findFiltersView(view: TView): FilterView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the filter submenu never appears.
        setHasOptionsMenu(true)
    }

    /**
     * A missing arguments bundle, a missing key or a value of another type all fall back to an
     * empty ContentFilters.
     */
    final override fun createMvpPresenter(): TPresenter =
            createMvpPresenter(arguments?.getSerializable(KEY_FILTERS) as? ContentFilters ?: ContentFilters())

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val filters = menu.addSubMenu(Menu.NONE, R.id.menu_filter, Menu.NONE, R.string.filter)
        filters.item.setIcon(R.drawable.ic_filter).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        // While the view is not yet attached, the submenu is still added but no filter view is
        // wired to it.
        delegate.view?.let { findFiltersView(it).onMenuItemInflated(filters) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This writes into the arguments bundle rather than outState. createMvpPresenter reads
        // that bundle when the page is recreated. With no presenter, the previously stored filters
        // stay as they were.
        presenter?.let { arguments?.putSerializable(KEY_FILTERS, getLastFilters(it)) }
    }

    companion object {
        const val KEY_FILTERS = "filters"
    }
}
