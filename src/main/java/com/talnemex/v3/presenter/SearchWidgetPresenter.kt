/*
 * Drives a search widget: it keeps the current query, a visibility flag and a suggestions helper,
 * and routes submitted queries and suggestion taps through a Router. On attach it builds the
 * helper from the last started activity, restores the query into the view, and renders each state
 * the state interactor emits. The interactor reads the helper through a property reference. show
 * and hide only change the interactor's visibility; the local flag follows emitted states, and
 * handleBack relies on it.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.tools.dev.console.DevConsole
import com.talnemex.utils.SearchSuggestionsHelper
import com.talnemex.utils.lifecycle.LastStartedActivityLink
import com.talnemex.v3.contracts.SearchWidget
import com.talnemex.v3.entities.LocalSuggestionsManager
import com.talnemex.v3.interactors.ObserveSearchWidgetStateInteractor
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.items.SearchSuggestionItem
import com.talnemex.v3.navigation.Router

class SearchWidgetPresenter : MvpPresenter<SearchWidget.View>(), SearchWidget.Presenter {
    private var suggestionHelper: SearchSuggestionsHelper? = null
    private var visible = false
    private var lastQuery: String = ""

    /**
     * Passing the property reference lets the interactor read the helper's current value,
     * including null after detach.
     */
    private val observeState = ObserveSearchWidgetStateInteractor(::suggestionHelper)

    override fun onViewAttached() {
        super.onViewAttached()
        // Stays null when no activity is available.
        suggestionHelper = LastStartedActivityLink.getActivity()?.let { SearchSuggestionsHelper(it) }

        view?.initQuery(lastQuery)
        runWhileViewAttached(observeState.toTask(
            onNext = {
                visible = it != SearchWidget.State.Hidden
                view?.renderState(it)
            }
        ))
    }

    override fun onViewDetached() {
        super.onViewDetached()
        // Until the next attach, the interactor reads a null helper.
        suggestionHelper = null
    }

    override fun show() {
        observeState.setVisibility(true)
    }

    override fun hide() {
        observeState.setVisibility(false)
    }

    fun handleBack(): Boolean {
        // Returns the flag as it was before hiding; hide is called even when the widget is already
        // hidden.
        return visible.also { hide() }
    }

    override fun onSubmitQuery(router: Router) = onSubmitQuery(router, lastQuery)

    private fun onSubmitQuery(router: Router, query: String) {
        hide()
        // Queries recognized as dev console commands are not searched
        if (!DevConsole.getInstance().processCommand(query)) {
            LocalSuggestionsManager.save(query)
            router.showSearch(query)
        } else {
            // Clearing through onQueryChanged resets both lastQuery and the interactor's query.
            onQueryChanged("")
        }
    }

    override fun onSuggestionClick(item: SearchSuggestionItem, router: Router) {
        val info = item.info
        // Local and Server suggestions are submitted by their title, exactly like a typed query.
        if (info == SearchSuggestionItem.Info.Local || info == SearchSuggestionItem.Info.Server) {
            onSubmitQuery(router, item.title)
        } else if (info is SearchSuggestionItem.Info.TopMatch) {
            hide()
            // Content types other than these three only hide the widget.
            when (info.type) {
                ContentType.CHANNELS -> router.showChannelDetails(info.id)
                ContentType.SERIES -> router.showSeriesDetails(info.id)
                ContentType.MOVIES -> router.showMovieDetails(info.id)
                else -> {}
            }
        }
    }

    override fun onQueryChanged(query: String) {
        // Kept so that onSubmitQuery and the next attach can reuse it.
        lastQuery = query
        observeState.onQueryChanged(query)
    }
}
