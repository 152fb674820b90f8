/*
 * Hosts the products selection screen in its ads-removal variant: the base class calls the two
 * factory methods below, pairing a presenter from the disableAds factory with the shared products
 * selection view.
 */
package com.talnemex.smartphone.screens.productsSelection

import androidx.fragment.app.FragmentActivity
import com.talnemex.mvp.MvpFragmentBase
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.navigation.RouterImpl

class DisableAdsFragment : MvpFragmentBase<ProductsSelectionPresenter, ProductsSelectionView>() {
    override fun createMvpPresenter(): ProductsSelectionPresenter {
        return ProductsSelectionPresenter.disableAds()
    }

    override fun createMvpView(inflater: RootViewInflater, activity: FragmentActivity): ProductsSelectionView {
        // The fragment must be attached here, because fragmentManager!! throws when the manager is
        // null.
        return ProductsSelectionView(
                router = RouterImpl(activity),
                inflater = inflater,
                fragmentManager = fragmentManager!!,
                activity = activity,
                dialogHolder = ScreenDialogsHolder(activity, this)
        )
    }
}
