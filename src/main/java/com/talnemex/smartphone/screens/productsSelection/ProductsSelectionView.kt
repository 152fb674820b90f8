/*
 * Renders the products selection screen from each State the presenter pushes: renderState updates
 * the toolbar, list, loading indicator and overlays in one pass. Tapping a row opens details and
 * tapping its pay button starts payment; both taps are dropped while no presenter is attached. The
 * presenter ends the flow by calling closePaymentFlow, which finishes the host activity.
 */
package com.talnemex.smartphone.screens.productsSelection

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.difflist.DiffAdapter
import com.talnemex.features.pinCode.PinCodeValidationHolder
import com.talnemex.kotlin.extensions.finishSafe
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.smartphone.R
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.ProductViewHolder
import com.talnemex.widgets.AppCompatProgressBar

class ProductsSelectionView(
        private val router: Router,
        inflater: RootViewInflater,
        fragmentManager: FragmentManager,
        private val activity: Activity,
        private val dialogHolder: ScreenDialogsHolder
) : MvpView<ProductsSelectionContract.Presenter>(), ProductsSelectionContract.View {

    private val view: View = inflater.inflateRootView(R.layout.screen_products_by_content)
    private val toolbar: Toolbar = view.findViewById(R.id.toolbar)
    private val list: RecyclerView = view.findViewById(R.id.list)
    private val loadingIndicator: AppCompatProgressBar = view.findViewById(R.id.loadingIndicator)

    private val pinInputHolder = PinCodeValidationHolder(fragmentManager, resources)

    /**
     * Only ProductItem rows are registered, each bound by a ProductViewHolder wired to the row and
     * pay-button handlers below.
     */
    private val adapter = DiffAdapter.create {
        register(
                ProductItem::class.java,
                R.layout.item_product_v2,
                defaultMaxRecycledViewCount,
                false,
                {
                    ProductViewHolder(
                            it,
                            ::onProductClick,
                            ::onProductPayButtonClick
                    )
                },
                null
        )
    }

    init {
        list.adapter = adapter
        list.disableDefaultChangeAnimation()
        // The navigation arrow acts like the system back button.
        toolbar.setNavigationOnClickListener { activity.onBackPressed() }
    }

    override fun getRouter() = router

    override fun renderState(state: ProductsSelectionContract.State) {
        // Products that are null or an empty list both show the indicator, while a list of one
        // item hides it.
        loadingIndicator.setVisible(state.products.isNullOrEmpty())
        toolbar.title = state.title
        toolbar.subtitle = state.subtitle
        // Null products are shown as an empty list.
        adapter.showItems(state.products ?: emptyList())
        val overlay = state.overlay
        // Both holders are set on every render, so a State without a given overlay clears whatever
        // that holder showed before; a Pin overlay therefore also hides any open dialog.
        if (overlay is ProductsSelectionContract.Overlay.Pin) {
            pinInputHolder.renderState(overlay.state)
        } else {
            pinInputHolder.renderState(null)
        }
        if (overlay is ProductsSelectionContract.Overlay.Dialog) {
            dialogHolder.showAlertByState(overlay.state)
        } else {
            dialogHolder.hide()
        }
    }

    private fun onProductPayButtonClick(item: ProductItem) {
        presenter?.startPaymentFlow(item)
    }

    private fun onProductClick(item: ProductItem) {
        presenter?.showDetails(item)
    }

    override fun closePaymentFlow() {
        activity.finishSafe()
    }
}
