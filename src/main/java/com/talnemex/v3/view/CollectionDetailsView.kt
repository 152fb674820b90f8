/*
 * Shows a collection as a single list built from the given recycler, loading and offline views.
 * The title is not shown here but handed to a callback supplied by the owner.
 */
package com.talnemex.v3.view

import android.support.v7.widget.RecyclerView
import android.view.View

import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.CollectionDetails
import com.talnemex.v3.navigation.Router

class CollectionDetailsView(
        private val list: RecyclerView,
        private val loadingIndicator: View,
        private val offlineLabel: View,
        private val router: Router,
        private val showTitleCallback: (String) -> Unit
) : MvpView<CollectionDetails.Presenter>(), CollectionDetails.View {

    override val listView = ItemsListView(
            list = list,
            loadingIndicator = loadingIndicator,
            offlineLabel = offlineLabel,
            router = router
    )

    /**
     * Where the title appears depends only on the callback given at construction.
     */
    override fun showTitle(title: String) {
        showTitleCallback.invoke(title)
    }
}
