/*
 * Shows a collection as a banner above a horizontal carousel of its items, with a "more" button.
 * Init wires the carousel and two click listeners once; bind fills the title, banner texts and
 * catchup icon, and pushes items into an adapter owned by this holder. Banner taps go through the
 * router to a highlight or a match, depending on the banner item's type, while "more" hands the
 * collection to the callback.
 */
package com.talnemex.v3.viewholders

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.format.DateFormat
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.talnemex.app.TvApplication
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.utils.DiffAdapterUtils
import com.talnemex.utils.UiDateHelper
import com.talnemex.v3.items.CollectionBanner
import com.talnemex.v3.items.CollectionWithItemsAndBanner
import com.talnemex.v3.items.ShortCollectionItem
import com.talnemex.v3.navigation.Router
import com.talnemex.widgets.BaseImageView

class SegmentWithBannerViewHolder(
    itemView: View,
    router: Router,
    onMoreClick: (ShortCollectionItem) -> Unit = {}
) : TypedViewHolder<CollectionWithItemsAndBanner>(itemView) {

    private val list = itemView.findViewById<RecyclerView>(R.id.list)
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val more = itemView.findViewById<Button>(R.id.more)
    private val bannerImage = itemView.findViewById<BaseImageView>(R.id.bannerImage)
    private val bannerShadow = itemView.findViewById<View>(R.id.bannerShadow)
    private val bannerTitle = itemView.findViewById<TextView>(R.id.bannerTitle)
    private val bannerSubtitle = itemView.findViewById<TextView>(R.id.bannerSubtitle)
    private val catchupIcon = itemView.findViewById<ImageView>(R.id.catchup)

    // Each holder builds its own adapter, and bind attaches it to the list only once.
    private val adapter = DiffAdapterUtils.createHorizontalAdapter(router)

    init {
        more.setOnClickListener { item?.collection?.let(onMoreClick) }
        list.apply {
            disableDefaultChangeAnimation()
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
        GravitySnapHelper(Gravity.START).apply { attachToRecyclerView(list) }

        // Resolves the banner target at tap time from the bound item; with no bound item or no
        // banner item, nothing is navigated.
        bannerShadow.setOnClickListener {
            val item = item?.banner?.item
            if (item != null) {
                // A Highlight is opened with its whole item, a Match with only its id.
                when (item) {
                    is CollectionBanner.Item.Highlight ->
                        router.showHighlight(item.item)
                    is CollectionBanner.Item.Match ->
                        router.showMatch(item.item.id)
                }
            }
        }
    }

    override fun bind(item: CollectionWithItemsAndBanner) {
        title.text = item.name
        // Same rule as the plain segment: more than 10 items, or hasMoreItems, shows the button.
        more.setVisible(item.hasMoreItems || item.items.size > itemsCountTresholdToShowMore)

        bannerImage.setImageEntity(item.banner.image)
        bannerTitle.text = item.banner.title

        catchupIcon.setVisible(item.banner.hasCatchup)
        // Subtitle is null without a source, the source alone without a date, and otherwise the
        // source, a comma, the day of month from UiDateHelper and the formatted time.
        bannerSubtitle.setTextOrHide(item.banner.source?.let { source ->
            item.banner.date?.let { date ->
                "$source, ${UiDateHelper.getDayOfMonth(date)} ${dateFormat.format(date)}"
            } ?: source
        })

        adapter.showItems(item.items)
        if (list.adapter != adapter) {
            list.adapter = adapter
        }
    }

    internal companion object {
        private const val itemsCountTresholdToShowMore = 10
        /**
         * Built once from the application context when the companion loads, so the time follows
         * the device's 12- or 24-hour setting as read then, not on each bind.
         */
        private val dateFormat = DateFormat.getTimeFormat(TvApplication.getInstance())
    }
}
