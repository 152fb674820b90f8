/*
 * Renders the products a promo code applies to. The header shows the code and a description chosen
 * by promo type. The list shows each product's name, image, best-plan price and struck-through old
 * price, and a tap starts the purchase flow with the promo attached. showState drives all of it:
 * it switches between progress and description on the loading state, and it builds the list only
 * for non-empty content.
 */
package com.talnemex.smartphone.screens.promoCodeProducts

import android.app.Activity
import android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.kotlin.extensions.view.inflate
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.smartphone.R
import com.talnemex.utils.RecycleAdapterImpl
import com.talnemex.v3.contract.PromoProductsPage
import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.Price
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.presenter.PromoProductsPagePresenter
import kotlinx.android.synthetic.main.activity_promo_products.view.*
import kotlinx.android.synthetic.main.item_product_promo.view.*

class PromoProductsPageView(
    inflater: RootViewInflater,
    private val router: Router,
    private val activity: Activity
) : MvpView<PromoProductsPagePresenter>(), PromoProductsPage.View {

    // The root is inflated before the fields below, because Kotlin initializes properties in
    // declaration order and each lookup reads from this view.
    private val view = inflater.inflateRootView(R.layout.activity_promo_products)

    private val progress: View = view.progress
    private val promoText: TextView = view.code
    private val promoDescription: TextView = view.description
    private val productsList: RecyclerView = view.productsList

    init {
        productsList.layoutManager =
            LinearLayoutManager(productsList.context)

        view.toolbar.setNavigationOnClickListener { activity.onBackPressed() }
    }


    // For Loading, progress shows and the description hides; for any other state the reverse. Only
    // Content changes the description text or the list.
    override fun showState(promoCode: PromoCodeItem, products: MayOfflineOrLoading<List<ProductItem>>) {
        progress.setVisible(products is MayOfflineOrLoading.Loading)
        promoDescription.setVisible(products !is MayOfflineOrLoading.Loading)

        promoText.text = promoCode.code

        when (products) {
            is MayOfflineOrLoading.Content -> {
                // An empty result hides the list and shows the not-applicable message; no adapter
                // is set then.
                productsList.setVisible(!products.content.isEmpty())

                if (products.content.isEmpty()) {
                    promoDescription.text = resources.getString(R.string.promo_not_applicable)
                } else {
                    // Only discount and free-access types get formatted text; other types blank
                    // the description. A null duration formats as an empty string.
                    promoDescription.text = when (promoCode.type) {
                        PromoCodeItem.PromoItemType.DISCOUNT_PROMO -> resources.getString(
                            R.string.promo_discount_info,
                            "${promoCode.discount}"
                        )
                        PromoCodeItem.PromoItemType.FREE_ACCESS_PROMO -> resources.getString(
                            R.string.promo_free_access_info,
                            promoCode.duration?.formatted ?: ""
                        )
                        else -> ""
                    }

                    showProducts(products.content, promoCode)
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    private fun showProducts(products: List<ProductItem>, promo: PromoCodeItem) {
        // Each non-empty Content state installs a fresh adapter instead of updating the old one.
        productsList.adapter = RecycleAdapterImpl(products,
            { parent ->
                parent.inflate(R.layout.item_product_promo).apply {
                    // Strike-through is set once when a row is inflated; recycled rows keep the
                    // flag.
                    oldPrice.paintFlags = oldPrice.paintFlags or STRIKE_THRU_TEXT_FLAG
                }
            },
            { v, item ->
                v.title.text = item.name
                v.icon.setImageEntity(item.images)
                // Both prices are cleared first, so a recycled row keeps no earlier product's
                // price when this item has no best plan.
                v.price.text = null
                v.oldPrice.text = null

                item.productPlans.bestPlan?.let {
                    val price = Price.format(it.price, resources)
                    v.price.text = price.primaryText
                    v.oldPrice.setTextOrHide(price.replacedPrice)
                }

                v.setOnClickListener {
                    // The purchase flow receives the product id together with the whole promo
                    // item.
                    router.showProductPurchaseFlow(item.id, promo)
                }
            })
    }

}
