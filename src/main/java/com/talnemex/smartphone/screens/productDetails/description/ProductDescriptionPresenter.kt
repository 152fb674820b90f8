/*
 * Loads the content segments for one product and renders them with its description and banner as a
 * single State. Loading starts in the constructor, wrapped in runWhilePresenterAlive and
 * OfflineHandler.withOfflineHandling. The result is kept in content, so a view attached later
 * still gets it through onViewAttached. Both paths render through updateView.
 */
package com.talnemex.smartphone.screens.productDetails.description

import com.talnemex.features.offlineDetection.OfflineHandler
import com.talnemex.features.products.ProductInfo
import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.interactors.products.GetContentByProductInteractor
import com.talnemex.v3.items.ContentByProductSegment
import com.talnemex.v3.items.NamedItem

class ProductDescriptionPresenter(private val item: ProductInfo) : MvpPresenter<ProductDescriptionView>() {

    private val getContent = GetContentByProductInteractor()
    /**
     * This stays null until loading finishes, and updateView renders an empty list meanwhile.
     */
    private var content: List<ContentByProductSegment>? = null

    init {
        runWhilePresenterAlive {
            OfflineHandler.withOfflineHandling {
                // The request uses the product id and its description name, and only the
                // response's items are kept.
                content = getContent.interact(NamedItem(item.id, item.description.name)).await().items
                updateView()
            }
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        updateView()
    }

    private fun updateView() {
        withView {
            renderState(ProductDescriptionView.State(item.description, item.banner, content ?: emptyList()))
        }
    }
}
