/*
 * Shows the purchase products and rental plans in a list, but only when the options do not have
 * more than one option; otherwise the list is hidden. The adapter is set up once in init and
 * serves two row types that use the same layout. Each update() call joins the products, EST
 * rentals and TVOD rentals into one list and hands it to the adapter. isVisible reports what the
 * last update decided.
 */
package com.talnemex.v3.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.difflist.DiffAdapter
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.kotlin.extensions.view.getVisible
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.WatchAvailabilityState
import com.talnemex.v3.viewholders.ProductViewHolder
import com.talnemex.v3.viewholders.RentViewHolder

class PurchaseOptionListHolder(
    rootView: View,
    onItemClick: (ProductItem) -> Unit,
    onPayButtonClick: (ProductItem) -> Unit,
    onRentClick: (PaymentPlan.RentPlan) -> Unit
) {
    private val productList: RecyclerView = rootView.findViewById(R.id.productList)
    /**
     * Picks the row by item class: a ProductItem goes to ProductViewHolder and a RentPlan goes to
     * RentViewHolder.
     */
    private val productAdapter = DiffAdapter.create {
        register<ProductItem>(R.layout.item_product_v2, {
            ProductViewHolder(it, onItemClick, onPayButtonClick)
        })
        // Both the row click and the buy click of a rental call onRentClick.
        register<PaymentPlan.RentPlan>(
            R.layout.item_product_v2,
            { RentViewHolder(view = it, onClick = onRentClick, onBuyClick = onRentClick) }
        )
    }

    init {
        productList.adapter = productAdapter
        productList.disableDefaultChangeAnimation()
    }

    val isVisible
        get() = productList.getVisible()

    fun update(state: WatchAvailabilityState.WithPurchases?) {
        // A null state, null options, or more than one option only hides the list. The adapter is
        // not cleared, so it still holds its earlier items.
        if (state?.options == null || state.options.hasMoreThanOneOption) {
            productList.setVisible(false)
        } else {
            productList.setVisible(true)

            val products: List<ProductItem> = state.options.products
            val rentsEst: List<PaymentPlan.RentPlan> = state.options.rentsEst
            val rentsTvod: List<PaymentPlan.RentPlan> = state.options.rentsTvod

            // Rows are ordered as all products, then EST rentals, then TVOD rentals.
            val productItems: List<Any> = listOfNotNull(
                *products.toTypedArray(),
                *rentsEst.toTypedArray(),
                *rentsTvod.toTypedArray()
            )
            productAdapter.showItems(productItems)
        }
    }
}
