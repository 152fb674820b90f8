/*
 * Adds a search-by-date menu action to its host activity, and only when the search_by_date_enabled
 * resource is true. Choosing the action opens the date filter dialog through FilterDateHolder. The
 * holder's receivers are registered only between onResume and onPause, and its callback opens the
 * search screen through the router.
 */
package com.talnemex.smartphone.screens.searchByDate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.talnemex.smartphone.R
import com.talnemex.utils.Log
import com.talnemex.v3.navigation.RouterImpl
import java.util.Date

/**
 * Invisible fragment adding a menu item for search with date filter.
 */

class SearchByDateFragment : Fragment() {
    private var router: RouterImpl? = null
    private val filterDateHolder = FilterDateHolder { query: String?, startDate: Date?, endDate: Date? ->
        if (!query.isNullOrEmpty() || startDate != null || endDate != null) {
            router?.showSearch(query, startDate, endDate)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (resources.getBoolean(R.bool.search_by_date_enabled)) {
            router = activity?.let{RouterImpl(it)}
            setHasOptionsMenu(true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (resources.getBoolean(R.bool.search_by_date_enabled)) {
            inflater.inflate(R.menu.search_by_date, menu)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This hidden empty view still gives the fragment a non-null view, whose context
        // onOptionsItemSelected uses to show the dialog.
        return View(activity).apply {
            visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()

        filterDateHolder.registerReceivers()
    }

    override fun onPause() {
        super.onPause()

        filterDateHolder.unregisterReceivers()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.search_by_date) {
            val filterContainer = view
            if (filterContainer != null) {
                filterDateHolder.showDialog(filterContainer.context)
            }
            Log.d(this, "onOptionsItemSelected search_by_date")
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }


}
