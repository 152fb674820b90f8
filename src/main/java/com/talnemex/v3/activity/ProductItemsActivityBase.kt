/*
 * Shows the items of one product taken from the "item" intent extra. The product's name becomes
 * the screen title and its id builds the ProductItemsParams given to the presenter. Subclasses
 * supply the chunk interactor that loads the items. The view is built from the simple list layout.
 */
package com.talnemex.v3.activity

import android.os.Bundle
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.smartphone.R
import com.talnemex.v3.items.NamedItem
import com.talnemex.v3.items.params.ProductItemsParams
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.ItemsListPresenter
import com.talnemex.v3.view.ItemsListView

abstract class ProductItemsActivityBase : MvpActivity<ItemsListPresenter, ItemsListView>() {
    /**
     * Resolved on first access and then reused by onCreate and createMvpPresenter; the cast throws
     * if the extra is missing or has another type.
     */
    private val product: NamedItem by lazy { intent.getSerializableExtra("item") as NamedItem }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = product.name
    }

    override fun createMvpPresenter() =
        ItemsListPresenter().apply {
            setItemsChunkInteractor(getInteractor(), ProductItemsParams(product.id))
        }

    override fun createMvpView() =
        setContentView(R.layout.activity_simple_list).let {
            ItemsListView(
                findViewById(R.id.grid),
                findViewById(R.id.loadingIndicator),
                findViewById(R.id.offlineLabel),
                RouterImpl(this, true))
        }

    protected abstract fun getInteractor(): GetChunkInteractor<ProductItemsParams, *>
}
