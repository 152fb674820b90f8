/*
 * Shows the subscriptions screen: the user's current subscriptions followed by the products
 * available to buy, with offline and loading states and optional PIN or alert overlays. The
 * presenter pushes a MayOfflineOrLoading state into renderState, which toggles the offline label,
 * progress bar and list, rebuilds the item list, and then syncs both overlay holders. Row clicks
 * travel the other way: the view holders call private handlers that forward each item to the
 * presenter.
 */
package com.talnemex.smartphone.screens.subscriptions

import android.app.Activity
import android.view.View
import android.widget.TextView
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
import com.talnemex.v3.items.HeaderItem
import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.items.TextItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.ProductViewHolder
import com.talnemex.v3.viewholders.SubscriptionViewHolder
import com.talnemex.v3.viewholders.TextHeaderViewHolder
import com.talnemex.v3.viewholders.TextItemViewHolder
import com.talnemex.widgets.AppCompatProgressBar

class SubscriptionsView(
    override val router: Router,
    inflater: RootViewInflater,
    fragmentManager: FragmentManager,
    activity: Activity,
    private val dialogHolder: ScreenDialogsHolder
) : MvpView<SubscriptionsContract.Presenter>(), SubscriptionsContract.View {
    /**
     * The root view must be inflated before the findViewById fields below, because Kotlin runs
     * property initializers in declaration order.
     */
    private val view: View = inflater.inflateRootView(R.layout.activity_subscriptions)

    private val pinInputHolder = PinCodeValidationHolder(fragmentManager, resources)
    private val list: RecyclerView = view.findViewById(R.id.list)
    private val offlineLabel: TextView = view.findViewById(R.id.offlineLabel)
    private val loadingIndicator: AppCompatProgressBar = view.findViewById(R.id.loadingIndicator)
    private val toolbar: Toolbar = view.findViewById(R.id.toolbar)

    /**
     * Maps each item class to its layout and view holder; the click callbacks are references to
     * the private handlers at the end of the class.
     */
    private val adapter = DiffAdapter.create {
        register<SubscriptionItem>(R.layout.item_subscription_v2) {
            SubscriptionViewHolder(it, ::onSubscriptionClick, ::onUnsubscribeClick)
        }
        register<ProductItem>(R.layout.item_product_v2) {
            ProductViewHolder(it, ::onProductClick, ::onProductPayButtonClick)
        }
        register<HeaderItem>(R.layout.item_header) { TextHeaderViewHolder(it) }
        register<TextItem>(R.layout.item_text_v5) { TextItemViewHolder(it) }
    }

    /**
     * These three fixed items are created once and reused on every render instead of being
     * rebuilt.
     */
    private val subscriptionsHeader = HeaderItem(resources.getString(R.string.my_subscriptions))
    private val noSubscriptionsStub = TextItem(resources.getString(R.string.no_subscriptions))
    private val productsHeader = HeaderItem(resources.getString(R.string.available_subscriptions))

    /**
     * Exactly one of the offline label, the loading indicator or the list is shown, matching the
     * state's subtype.
     */
    override fun renderState(state: MayOfflineOrLoading<SubscriptionsContract.State>) {
        val isContent = state is MayOfflineOrLoading.Content
        val content = (state as? MayOfflineOrLoading.Content<SubscriptionsContract.State>)?.content
        offlineLabel.setVisible(state is MayOfflineOrLoading.Offline)
        loadingIndicator.setVisible(state is MayOfflineOrLoading.Loading)
        list.setVisible(isContent)

        // For example, no subscriptions and products p1 and p2 give [subscriptionsHeader,
        // noSubscriptionsStub, productsHeader, p1, p2]. With one subscription s1, takeIf returns
        // null, listOfNotNull drops the stub, and the list is [subscriptionsHeader, s1,
        // productsHeader, p1, p2]. In non-content states, the items are left untouched and the
        // list is only hidden.
        if (content != null) {
            adapter.showItems(
                listOfNotNull(
                    subscriptionsHeader,
                    noSubscriptionsStub.takeIf { content.subscriptions.isEmpty() },
                    *content.subscriptions.toTypedArray(),
                    productsHeader,
                    *content.products.toTypedArray()
                )
            )
        }

        // Both overlay checks run on every render, so a state without that overlay, or any
        // non-content state, passes null or hides it. Switching from Pin to Dialog therefore also
        // resets the PIN holder.
        when (val overlay = content?.overlay) {
            is SubscriptionsContract.Overlay.Pin -> pinInputHolder.renderState(overlay.state)
            else -> pinInputHolder.renderState(null)
        }
        when (val overlay = content?.overlay) {
            is SubscriptionsContract.Overlay.Dialog -> dialogHolder.showAlertByState(overlay.state)
            else -> dialogHolder.hide()
        }
    }

    /**
     * This block runs after all the property initializers above, so the adapter and views already
     * exist.
     */
    init {
        list.adapter = adapter
        list.disableDefaultChangeAnimation()
        toolbar.setNavigationOnClickListener { activity.finishSafe() }
    }

    /**
     * The safe call drops the click if no presenter is attached; the other handlers below behave
     * the same way.
     */
    private fun onUnsubscribeClick(item: SubscriptionItem) {
        presenter?.onUnsubscribeClick(item)
    }

    private fun onSubscriptionClick(item: SubscriptionItem) {
        presenter?.onSubscriptionClick(item)
    }

    private fun onProductPayButtonClick(item: ProductItem) {
        presenter?.onProductPayButtonClick(item)
    }

    private fun onProductClick(item: ProductItem) {
        presenter?.onProductClick(item)
    }
}
