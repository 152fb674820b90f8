/*
 * Search widget contract: the View renders either Hidden or a Search state with suggestions and
 * can be seeded with a query, while navigating presenter calls receive the Router as an argument.
 */
package com.talnemex.v3.contracts

import com.talnemex.v3.items.SearchSuggestionItem
import com.talnemex.v3.navigation.Router

object SearchWidget {
    interface View {
        fun renderState(state: State)
        fun initQuery(query: String)
    }

    interface Presenter {
        fun show()
        fun hide()
        fun onQueryChanged(query: String)
        fun onSuggestionClick(item: SearchSuggestionItem, router: Router)
        fun onSubmitQuery(router: Router)
    }

    sealed class State {
        object Hidden : State()
        data class Search(val suggestions: List<SearchSuggestionItem>) : State()
    }
}
