/*
 * Hosts the products selection screen for one purchasable item: the presenter is built from the
 * ContentToPurchase passed in the fragment arguments, and the view is the same one the ads-removal
 * screen uses.
 */
package com.talnemex.smartphone.screens.productsSelection

import androidx.fragment.app.FragmentActivity
import com.talnemex.mvp.MvpFragmentBase
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.navigation.RouterImpl

class ProductsByContentFragment : MvpFragmentBase<ProductsSelectionPresenter, ProductsSelectionView>() {
    override fun createMvpPresenter(): ProductsSelectionPresenter {
        // The arguments must carry a ContentToPurchase under "item"; if the key is absent or holds
        // another type, as? gives null and the !! below throws.
        val contentToPurchase = arguments?.getSerializable("item") as? ContentToPurchase
        return ProductsSelectionPresenter.forContent(contentToPurchase!!)
    }

    override fun createMvpView(inflater: RootViewInflater, activity: FragmentActivity): ProductsSelectionView {
        return ProductsSelectionView(
                router = RouterImpl(activity),
                inflater = inflater,
                fragmentManager = fragmentManager!!,
                activity = activity,
                dialogHolder = ScreenDialogsHolder(activity, this)
        )
    }
}
