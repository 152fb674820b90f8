/*
 * Builds the product description screen by creating its view with an activity inflater and a
 * router, getting a ProductDescriptionPresenter from MvpLifecycle for the ProductInfo passed in
 * the intent, and attaching the view to it. When the activity is destroyed, the view is detached
 * again.
 */
package com.talnemex.smartphone.screens.productDetails.description

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talnemex.activity.BaseToolbarActivity
import com.talnemex.features.products.ProductInfo
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.inflater.ActivityViewInflater
import com.talnemex.v3.navigation.RouterImpl

class ProductDescriptionActivity : BaseToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = ProductDescriptionView(ActivityViewInflater(this), this, RouterImpl(this, true))

        val presenterMvp =
                MvpLifecycle.withActivityLifecycle(this@ProductDescriptionActivity, "presenterKey") {
                    // The "item" extra must hold a ProductInfo; if it is missing or of another
                    // type, the `!!` throws here.
                    ProductDescriptionPresenter((intent?.getSerializableExtra("item") as? ProductInfo)!!)
                }

        // Releases the view from the presenter once the activity is destroyed
        val presenterLifecycle = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    presenterMvp.onViewDestroyed()
                    // The observer removes itself, so onViewDestroyed runs once per activity.
                    lifecycle.removeObserver(this)
                }
            }
        }

        this.lifecycle.addObserver(presenterLifecycle)

        // This attaches the view only after the destroy observer is registered.
        presenterMvp.onViewCreated(view)
    }
}
