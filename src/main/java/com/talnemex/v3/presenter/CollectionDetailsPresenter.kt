/*
 * Shows a collection's title and items. It starts from a short collection item when the caller
 * supplies one and otherwise fetches the collection by id once a view attaches. The list loader is
 * configured only when the collection carries loading parameters, either at construction or after
 * the fetch.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.CollectionDetails
import com.talnemex.v3.interactors.collections.GetCollectionByIdInteractor
import com.talnemex.v3.interactors.collections.GetCollectionItemsInteractor
import com.talnemex.v3.items.ShortCollectionItem

class CollectionDetailsPresenter(
    private val id: String,
    private var collection: ShortCollectionItem?
) : MvpPresenter<CollectionDetails.View>(), CollectionDetails.Presenter {
    private val getCollectionById = GetCollectionByIdInteractor()
    private val collectionItemsInteractor = GetCollectionItemsInteractor()

    private val listPresenter = ItemsListPresenter().bindChildTo { listView }

    init {
        initItemsLoader()
    }

    override fun onViewAttached() {
        super.onViewAttached()
        showTitle()
        // Without a preloaded collection, neither the title nor the items can appear until the
        // fetch completes; its callback then sets up the loader and the title.
        if (collection == null) {
            runWhileViewAttached(getCollectionById.toTask(id) {
                collection = it
                initItemsLoader()
                showTitle()
            })
        }
    }

    private fun showTitle() {
        collection?.let {
            view?.showTitle(it.name)
        }
    }

    private fun initItemsLoader() {
        collection?.itemsLoadingParams?.let {
            listPresenter.setItemsChunkInteractor(collectionItemsInteractor, it)
        }
    }
}
