/*
 * Shows a collection's items in a list page whose presenter needs only an id. The fragment can
 * also take an already loaded ShortCollectionItem, and the view pushes titles to both the page and
 * its host activity.
 */
package com.talnemex.v3.activity

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View
import com.talnemex.smartphone.R
import com.talnemex.v3.fragment.PageMvpFragment
import com.talnemex.v3.items.ShortCollectionItem
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.CollectionDetailsPresenter
import com.talnemex.v3.view.CollectionDetailsView

class CollectionDetailsFragment : PageMvpFragment<CollectionDetailsPresenter, CollectionDetailsView>() {

    override val layoutRes = R.layout.fragment_simple_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The back button stays visible unless hide_back is explicitly true, including when there
        // are no arguments.
        setBackButtonVisible(arguments?.getBoolean(KEY_HIDE_BACK, false) != true)
    }

    override fun createMvpPresenter(): CollectionDetailsPresenter {
        val args = arguments
        val shortCollectionItem = args?.getSerializable(KEY_ITEM) as? ShortCollectionItem
        // The serialized item's id wins, then the "id" string, and otherwise an empty string.
        val id = shortCollectionItem?.id ?: args?.getString(KEY_ID).orEmpty()
        return CollectionDetailsPresenter(id, shortCollectionItem)
    }

    override fun createMvpView(view: View, activity: FragmentActivity): CollectionDetailsView {
        return CollectionDetailsView(
            list = view.findViewById(R.id.grid),
            loadingIndicator = view.findViewById(R.id.loadingIndicator),
            offlineLabel = view.findViewById(R.id.offlineLabel),
            router = RouterImpl(activity),
            showTitleCallback = {
                setTitle(it)
                activity.setTitle(it)
            }
        )
    }

    companion object {
        private const val KEY_ITEM = "item"
        private const val KEY_ID = "id"
        private const val KEY_HIDE_BACK = "hide_back"
    }

}
