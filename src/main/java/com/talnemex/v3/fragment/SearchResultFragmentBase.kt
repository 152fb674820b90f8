/*
 * Sets up a search results screen whose subclasses provide only the interactor. onCreate titles
 * the page with the "query" argument and shows a back button. createMvpPresenter hands that
 * interactor and the query, wrapped in PaginatedSearchParams, to a new ItemsListPresenter.
 * createMvpView binds the grid, progress bar, offline label, optional empty label and an
 * activity-scoped router into an ItemsListView.
 */
package com.talnemex.v3.fragment

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.smartphone.R
import com.talnemex.v3.items.params.PaginatedSearchParams
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.ItemsListPresenter
import com.talnemex.v3.view.ItemsListView
import com.talnemex.widgets.AppCompatProgressBar

abstract class SearchResultFragmentBase : PageMvpFragment<ItemsListPresenter, ItemsListView>() {
    final override val layoutRes = R.layout.fragment_search_results

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a "query" argument the title falls back to the R.string.search text, while the
        // presenter below gets a single space instead.
        val query = arguments?.getString("query") ?: getString(R.string.search)
        setTitle(query)
        setBackButtonVisible(true)
    }

    /**
     * Final, so subclasses cannot replace the presenter; the interactor property is read here each
     * time a presenter is created.
     */
    final override fun createMvpPresenter(): ItemsListPresenter {
        return ItemsListPresenter().also {
            it.setItemsChunkInteractor(
                    interactor,
                    PaginatedSearchParams(
                            arguments?.getString("query") ?: " "
                    )
            )
        }
    }

    final override fun createMvpView(view: View, activity: FragmentActivity): ItemsListView {
        val grid: RecyclerView = view.findViewById(R.id.grid)
        val offlineLabel: TextView = view.findViewById(R.id.offlineLabel)
        val loadingIndicator: AppCompatProgressBar = view.findViewById(R.id.loadingIndicator)
        // Typed nullable, unlike the other views, so a layout without R.id.emptyLabel passes null
        // into ItemsListView instead of failing the Kotlin null check.
        val emptyLabel: TextView? = view.findViewById(R.id.emptyLabel)
        val router: Router = RouterImpl(activity)
        return ItemsListView(
                grid,
                loadingIndicator,
                offlineLabel,
                router,
                emptyLabel
        )
    }

    /**
     * Read once per presenter creation; the params type is fixed to PaginatedSearchParams, the
     * result type is open.
     */
    abstract val interactor: GetChunkInteractor<PaginatedSearchParams, *>
}
