/*
 * Hosts the featured products page: it supplies the page layout and creates the matching presenter
 * and view. The view gets a router built from the hosting activity, which it uses to open product
 * details.
 */
package com.talnemex.smartphone.screens.featuredProducts

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.talnemex.smartphone.R
import com.talnemex.v3.fragment.PageMvpFragment
import com.talnemex.v3.navigation.RouterImpl

class FeaturedProductsPageFragment : PageMvpFragment<FeaturedProductsPagePresenter, FeaturedProductsPageView>() {
    override val layoutRes = R.layout.fragment_featured_products

    override fun createMvpPresenter(): FeaturedProductsPagePresenter =
            FeaturedProductsPagePresenter()

    override fun createMvpView(view: View, activity: FragmentActivity): FeaturedProductsPageView =
            FeaturedProductsPageView(view, RouterImpl(activity))
}
