/*
 * Builds the product details screen from fragment arguments. A featured product item takes
 * precedence over a plain "id" string, and the same choice decides both the interactor and the
 * product id given to the presenter. Back presses are passed on to the presenter.
 */
package com.talnemex.smartphone.screens.productDetails

import androidx.fragment.app.FragmentActivity

import com.talnemex.features.featuredProducts.FeaturedProductItem
import com.talnemex.features.products.GetProductInfoInteractor
import com.talnemex.mvp.MvpFragmentBase
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.utils.CanHandleBack

class ProductDetailsFragment : MvpFragmentBase<ProductDetailsPresenter, ProductDetailsView>(),
    CanHandleBack {

    override fun createMvpPresenter(): ProductDetailsPresenter {
        // All three arguments use safe casts or nullable reads, so a missing or wrongly typed
        // value becomes null instead of throwing here.
        val promo = arguments?.getSerializable("promo_description") as? PromoCodeItem
        val featuredDescription = arguments?.getSerializable("featured_product") as? FeaturedProductItem
        val productIdOrNull = arguments?.getString("id")

        // With neither argument present, creation fails with a NullPointerException. The promo
        // reaches only the id-based interactor.
        val loadInteractor = when {
            featuredDescription != null -> GetProductInfoInteractor(featuredDescription)
            productIdOrNull != null -> GetProductInfoInteractor(productIdOrNull, promo)
            else -> throw NullPointerException()
        }

        // Uses the same precedence as above: a featured id "a" together with an id argument "b"
        // gives "a".
        val productId = featuredDescription?.id ?: productIdOrNull ?: throw NullPointerException()

        return ProductDetailsPresenter(
            productId = productId,
            getProduct = loadInteractor,
            promo = promo,
            closeOnBackWhenPaymentCompleted = true
        )
    }

    override fun createMvpView(inflater: RootViewInflater, activity: FragmentActivity): ProductDetailsView {
        return ProductDetailsView(
            router = RouterImpl(activity),
            inflater = inflater,
            activity = activity,
            dialogHolder = ScreenDialogsHolder(activity, this),
            fragmentManager = fragmentManager!!
        )
    }

    override fun handleBackPressed(): Boolean {
        // A null presenter and a false result are both reported as an unhandled back press.
        return presenter?.handleBackPressed() == true
    }
}
