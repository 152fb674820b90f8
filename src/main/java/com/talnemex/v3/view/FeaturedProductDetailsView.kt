/*
 * Renders a featured product's details screen inside an existing activity: a banner or plain
 * toolbar, an offline label, and a RecyclerView of description, payment, plan, content and footer
 * rows. The presenter pushes MayOfflineState values into showState, which hides the loading
 * indicator and, when content exists, rebuilds the toolbars, banner and row list through the diff
 * adapter. Row callbacks send plan and unsubscribe actions back to the presenter, while content
 * taps and closing go through the router. An app bar offset listener keeps the collapsed status
 * bar stub in step with banner scrolling.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.os.Build
import android.support.design.widget.AppBarLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.graphics.Palette
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.talnemex.difflist.DiffAdapter
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.FeaturedProductDetails
import com.talnemex.v3.holders.FeaturedProductBannerHolder
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.items.ContentByProductSegment
import com.talnemex.v3.items.FeaturedProductDescriptionItem
import com.talnemex.v3.items.FeaturedProductDetailsItem
import com.talnemex.v3.items.FeaturedProductFooterItem
import com.talnemex.v3.items.HeaderItem
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.PendingPaymentPlan
import com.talnemex.v3.items.PlanItem
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.PaymentErrorViewHolder
import com.talnemex.v3.viewholders.PendingPlanViewHolder
import com.talnemex.v3.viewholders.PlanViewHolder
import com.talnemex.v3.viewholders.ProductDescriptionViewHolder
import com.talnemex.v3.viewholders.ProductFooterViewHolder
import com.talnemex.v3.viewholders.SegmentViewHolder
import com.talnemex.v3.viewholders.SubscriptionViewHolder
import com.talnemex.v3.viewholders.TextHeaderViewHolder
import com.talnemex.widgets.AppCompatProgressBar
import com.talnemex.widgets.StatusBarStub

class FeaturedProductDetailsView(
    private val activity: Activity,
    private val router: Router
) : MvpView<FeaturedProductDetails.Presenter>(), FeaturedProductDetails.View {

    /**
     * Sub-views for the unsubscribe and payment flows are exposed through the contract so the
     * presenter can drive them directly.
     */
    override val unsubscribeFlowView = UnsubscribeFlowView(activity)
    override val paymentFlowView = PaymentFlowView(activity, router)

    /**
     * All views are looked up during construction, so the activity's content view must already be
     * set before this class is created.
     */
    private val list = activity.findViewById<RecyclerView>(R.id.list)
    private val toolbarForBanner = activity.findViewById<Toolbar>(R.id.toolbarForBanner)
    private val toolbarNoBanner = activity.findViewById<Toolbar>(R.id.toolbarNoBanner)
    private val offlineLabel = activity.findViewById<TextView>(R.id.offlineLabel)
    private val bannerRoot = activity.findViewById<FrameLayout>(R.id.bannerRoot)
    private val statusBarStubExpanded = activity.findViewById<StatusBarStub>(R.id.statusBarStubExpanded)
    private val statusBarStubCollapsed = activity.findViewById<StatusBarStub>(R.id.statusBarStubCollapsed)
    private val appBar = activity.findViewById<AppBarLayout>(R.id.appBar)
    private val loadingIndicator = activity.findViewById<AppCompatProgressBar>(R.id.loadingIndicator)

    // Tints the expanded status bar stub with a colour taken from the loaded banner image
    private val bannerHolder = FeaturedProductBannerHolder(bannerRoot) {
        if (it != null) Palette.from(it)
            .generate { statusBarStubExpanded.setBackgroundColor(it.getDarkMutedColor(ContextCompat.getColor(activity, R.color.default_accent_color))) }
    }

    /**
     * Each item class is bound to one layout and view holder; the adapter picks the holder by the
     * runtime type of every item passed to showItems.
     */
    private val adapter = DiffAdapter.create {
        register<FeaturedProductDescriptionItem>(R.layout.item_featured_product_description) { _, view -> ProductDescriptionViewHolder(view) }
        register<FeaturedProductFooterItem>(R.layout.item_featured_product_footer) { _, view -> ProductFooterViewHolder(view) }
        register<ContentByProductSegment>(R.layout.item_collection, defaultMaxRecycledViewCount, true) { _, view -> SegmentViewHolder<ContentByProductSegment>(view, router) { router.showProductContent(it) } }
        // The safe call means taps made while no presenter is attached are dropped.
        register<PlanItem>(R.layout.item_product_details_plan) { _, view -> PlanViewHolder(view, { presenter?.startPaymentFlow(it) }) }
        register<SubscriptionItem>(R.layout.item_product_details_subscription) { _, view -> SubscriptionViewHolder(view, { presenter?.unsubscribe(it) }) }
        register<PendingPaymentPlan>(R.layout.item_product_details_pending_plan) { _, view -> PendingPlanViewHolder(view) }
        register<PaymentStatus.Error>(R.layout.item_payment_error) { _, view -> PaymentErrorViewHolder(view) }
        register<HeaderItem>(R.layout.item_hint_message) { _, view -> TextHeaderViewHolder(view) }
    }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Laying out fullscreen lets content draw behind the status bar, which is why the two
            // status bar stubs supply its background instead.
            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                // Fades the collapsed status bar stub in as the banner scrolls away
                val height = -bannerRoot.height + toolbarForBanner.height
                statusBarStubCollapsed.alpha = Math.min(i.toFloat() / height.toFloat(), 1f)
            }
        })
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        toolbarForBanner.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbarNoBanner.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbarForBanner.setNavigationOnClickListener { activity.onBackPressed() }
        toolbarNoBanner.setNavigationOnClickListener { activity.onBackPressed() }
    }

    override fun showState(state: MayOfflineState<FeaturedProductDetailsItem?>) {
        // The label appears only when offline with nothing to show; cached content while offline
        // keeps it hidden.
        offlineLabel.setVisible(state.isOffline && state.state == null)
        loadingIndicator.setVisible(false)
        // A null state leaves whatever was last rendered on screen.
        state.state?.let { showStateInternal(it) }
    }

    private fun showStateInternal(item: FeaturedProductDetailsItem) {
        toolbarForBanner.title = item.description.name
        toolbarNoBanner.title = item.description.name
        // True only when the item has a banner and show returns a non-null result; it chooses
        // between the collapsing app bar and the plain toolbar.
        val hasBanner = item.banner?.let { bannerHolder.show(it) } != null
        appBar.setVisible(hasBanner)
        toolbarNoBanner.setVisible(!hasBanner)
        // Plans are offered only while there is neither a subscription nor a pending plan
        adapter.showItems(listOfNotNull<Any>(
                item.description,
                item.paymentError,
                item.subscription,
                item.pendingPlan,
                *(if (item.subscription == null && item.pendingPlan == null) item.plans.plans.toTypedArray() else emptyArray()),
                *item.content.toTypedArray(),
                item.description.footer))
        // With no banner, the postponed enter transition is started here once the rows are
        // submitted; with a banner this method leaves it untouched.
        if (!hasBanner) ActivityCompat.startPostponedEnterTransition(activity)
    }

    override fun closeProductsFlow() {
        // Leaving the products flow is delegated to the router, which returns to the main screen.
        router.resumeMain()
    }
}
