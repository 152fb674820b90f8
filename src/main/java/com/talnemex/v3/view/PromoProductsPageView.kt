/*
 * Shows a promo code page: the code itself, a spinner while products load, then either a "not
 * applicable" message or a description and a list of products with promo prices. The presenter
 * drives everything through showState. Loading toggles only the spinner and the description. A
 * Content state picks the description text by promo type and rebuilds the list adapter through
 * showProducts. Any other state only updates the code text and those two visibilities. Tapping a
 * product row hands its id and the promo to the router.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.graphics.Paint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.talnemex.kotlin.extensions.view.inflate
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.baselib.parcelables.IImageBase
import com.talnemex.smartphone.R
import com.talnemex.utils.RecycleAdapterImpl
import com.talnemex.v3.contract.PromoProductsPage
import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.presenter.PromoProductsPagePresenter
import com.talnemex.widgets.BaseImageView

class PromoProductsPageView(
        private val activity: Activity,
        private val progress: View,
        private val promoText: TextView,
        private val promoDescription: TextView,
        private val productsList: RecyclerView,
        val router: Router
) : MvpView<PromoProductsPagePresenter>(), PromoProductsPage.View {

    init {
        // RecyclerView lays out nothing until it has a layout manager, so this is set once, before
        // any adapter is attached in showProducts.
        productsList.layoutManager = LinearLayoutManager(productsList.context)
    }

    override fun showState(promoCode: PromoCodeItem, products: MayOfflineOrLoading<List<ProductItem>>) {
        // Only Loading shows the spinner; every other state, offline included, hides it and shows
        // the description view.
        val isLoading = products is MayOfflineOrLoading.Loading
        progress.setVisible(isLoading)
        promoDescription.setVisible(!isLoading)
        promoText.text = promoCode.code

        when (products) {
            is MayOfflineOrLoading.Content -> {
                // An empty product list hides the list and swaps the description for the "not
                // applicable" text. No adapter is built, so the old rows stay but are hidden.
                productsList.setVisible(products.content.isNotEmpty())
                if (products.content.isEmpty()) {
                    promoDescription.text = resources.getString(R.string.promo_not_applicable)
                } else {
                    // Promo types other than the two handled below leave the description blank. A
                    // null duration also formats as an empty string rather than the text "null".
                    promoDescription.text = when (promoCode.type) {
                        PromoCodeItem.PromoItemType.DISCOUNT_PROMO ->
                            resources.getString(R.string.promo_discount_info, "${promoCode.discount}")
                        PromoCodeItem.PromoItemType.FREE_ACCESS_PROMO ->
                            resources.getString(R.string.promo_free_access_info, promoCode.duration?.formatted ?: "")
                        else -> ""
                    }

                    // A new adapter is built on every Content update, replacing the previous one.
                    showProducts(products.content, promoCode)
                }
            }
            else -> {}
        }
    }

    private fun showProducts(products: List<ProductItem>, promo: PromoCodeItem) {
        // The first lambda creates a row view and the second binds a product to it.
        productsList.adapter = RecycleAdapterImpl<ProductItem>(
                products,
                {
                    it.inflate(R.layout.item_product_promo).apply {
                        findViewById<TextView>(R.id.oldPrice).run {
                            // The strike-through flag is set once when the row is created, so
                            // recycled rows keep it without setting it again.
                            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        }
                    }
                },
                { view, item ->
                    with(view) {
                        findViewById<TextView>(R.id.title).text = item.name
                        findViewById<BaseImageView>(R.id.icon).setImageEntity(item.images as IImageBase?)
                        // Both prices are cleared first because rows are recycled; a product with
                        // no plans would otherwise show the previous product's prices.
                        findViewById<TextView>(R.id.price).text = null
                        findViewById<TextView>(R.id.oldPrice).text = null

                        // Only the first plan is priced.
                        item.productPlans.plans.firstOrNull()?.apply {
                            // With a different promo price, e.g. promo 1.99 and regular 4.99, the
                            // row shows 1.99 with 4.99 struck through. Otherwise only the regular
                            // price shows and oldPrice stays empty.
                            if (hasDifferentPromoPrice()) {
                                findViewById<TextView>(R.id.price).text = promoPhase?.minFormattedPrice
                                findViewById<TextView>(R.id.oldPrice).text = getFormattedPrice()
                            } else {
                                findViewById<TextView>(R.id.price).text = getFormattedPrice()
                            }
                        }

                        setOnClickListener {
                            router.showProductDetails(item.id, promo)
                        }
                    }
                }
        )
    }
}
