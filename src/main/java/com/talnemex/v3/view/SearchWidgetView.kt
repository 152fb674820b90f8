/*
 * Shows a search overlay whose open state and suggestions come from the presenter, while the
 * search widget's events flow back to it. Opening, closing, typing and submitting are each turned
 * into presenter calls. The presenter replies through renderState, which sets the root's
 * visibility, opens or closes the widget and fills the list. The router is handed to the presenter
 * on suggestion clicks and submits, so navigation decisions stay there. The hosting screen must
 * forward back presses, the menu item and activity results through the last three methods.
 */
package com.talnemex.v3.view

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import com.talnemex.difflist.DiffAdapter
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.contracts.SearchWidget
import com.talnemex.v3.items.SearchSuggestionItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.SearchSuggestionViewHolder
import com.talnemex.widgets.MaterialSearchView

class SearchWidgetView(
    private val root: View,
    private val searchView: MaterialSearchView,
    resultList: RecyclerView,
    internal val router: Router
) : MvpView<SearchWidget.Presenter>(),
    SearchWidget.View {

    /**
     * Registers only SearchSuggestionItem, so every suggestion passed to showItems must be that
     * type. Each holder's click callback goes to onSuggestionClick together with the router.
     */
    private val adapter = DiffAdapter.create {
        register<SearchSuggestionItem>(R.layout.item_search_suggestion) { _, view ->
            SearchSuggestionViewHolder(view) { suggestion ->
                presenter?.onSuggestionClick(suggestion, router)
            }
        }
    }

    init {
        resultList.layoutManager = LinearLayoutManager(root.context)
        resultList.adapter = adapter
        resultList.disableDefaultChangeAnimation()

        searchView.setOnSearchViewListener(object : MaterialSearchView.SearchViewListener {
            override fun onSearchViewShown() {
                presenter?.show()
            }

            override fun onSearchViewClosed() {
                presenter?.hide()
            }

            override fun onQueryTextChange(query: String?) {
                // A null query is normalised to an empty string, so the presenter never receives
                // null.
                presenter?.onQueryChanged(query ?: "")
            }

            override fun onQueryTextSubmit(query: String?) {
                // The submitted text is pushed first, so onSubmitQuery sees the final query even
                // if no change event preceded the submit.
                presenter?.onQueryChanged(query ?: "")
                presenter?.onSubmitQuery(router)
            }

        })
    }

    override fun initQuery(query: String) {
        searchView.setQuery(query)
    }

    override fun renderState(state: SearchWidget.State) {
        // Any state other than Search counts as closed.
        val search = state as? SearchWidget.State.Search
        val open = search != null
        root.setVisible(open)
        // The widget is toggled only when it disagrees with the state. Rendering the same state
        // again does not replay the open animation or close it a second time.
        if (open != searchView.isSearchOpen) {
            if (open) {
                searchView.showAnimated()
            } else {
                searchView.closeSearch()
            }
        }
        // When closed, the adapter keeps its last suggestions and only the root is hidden.
        search?.let {
            adapter.showItems(it.suggestions)
        }
    }

    /**
     * Returns the widget's own answer, so the caller should run its default back handling only
     * when this is false.
     */
    fun handleBack(): Boolean = searchView.handleBackPressed()

    fun setMenuItem(item: MenuItem?) {
        searchView.setMenuItem(item)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        searchView.handleActivityResult(requestCode, resultCode, data)
}
