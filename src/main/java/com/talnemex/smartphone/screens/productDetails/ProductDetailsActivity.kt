/*
 * Opens a product details screen by wiring a ProductDetailsView to a ProductDetailsPresenter
 * through MvpLifecycle. The presenter's interactor is built from a serialized featured product in
 * the intent, or else from an "id" string extra. An observer tears down the MVP view when the
 * activity is destroyed.
 */
package com.talnemex.smartphone.screens.productDetails

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talnemex.activity.BaseToolbarActivity
import com.talnemex.features.featuredProducts.FeaturedProductItem
import com.talnemex.features.products.GetProductInfoInteractor
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.inflater.ActivityViewInflater
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.navigation.RouterImpl

class ProductDetailsActivity : BaseToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = ProductDetailsView(
            RouterImpl(this),
            ActivityViewInflater(this),
            this,
            ScreenDialogsHolder(this, this),
            supportFragmentManager
        )
        val mvpLifecycle = MvpLifecycle.withActivityLifecycle(this, "presenterKey") {
            // The safe cast gives null when the extra is absent or has another type, which falls
            // back to the id.
            val featuredProduct = intent?.getSerializableExtra("featured_product") as? FeaturedProductItem
            val interactor = if (featuredProduct != null) {
                GetProductInfoInteractor(featuredProduct)
            } else {
                // Without a featured product the "id" extra is required; if it is missing, !!
                // throws a NullPointerException.
                GetProductInfoInteractor(intent.getStringExtra("id")!!)
            }

            // The presenter's id is taken from the featured product when there is one, otherwise
            // from the same "id" extra.
            ProductDetailsPresenter(
                featuredProduct?.id ?: intent.getStringExtra("id")!!,
                interactor,
                null,
                false
            )
        }

        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    mvpLifecycle.onViewDestroyed()
                    // The observer removes itself, so the teardown runs only once.
                    lifecycle.removeObserver(this)
                }
            }
        })

        // The view is attached only after the destroy observer is registered.
        mvpLifecycle.onViewCreated(view)
    }
}
