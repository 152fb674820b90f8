/*
 * Shows group tournament tables in a tabbed ViewPager with one page per table, and each page lists
 * its table followed by its matches. renderState shows the offline or loading view, and shows tabs
 * and pager only for content. Content reaches the pager adapter only when it differs from what was
 * last rendered. The first content attaches the adapter, links the tabs and selects the default
 * table. Match clicks go to the router and reminder toggles go to the presenter.
 */
package com.talnemex.v3.view

import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.support.v4.view.ViewPager
import com.talnemex.difflist.DiffAdapter
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.utils.ViewHolderPagerAdapter
import com.talnemex.v3.contract.GroupTablesScreen
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.ProgramEventInfoItem
import com.talnemex.v3.items.TournamentTableItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.MatchInfoViewHolder
import com.talnemex.v3.viewholders.TournamentTableViewHolder

class GroupTablesScreenView(
        private val pager: ViewPager,
        private val tabs: TabLayout,
        private val offlineLabel: View,
        private val loadingIndicator: View,
        val router: Router
) : MvpView<GroupTablesScreen.Presenter>(), GroupTablesScreen.View {
    /**
     * This is read only on the first content render, so it must be set before content arrives to
     * have an effect.
     */
    private var defaultTableId: String? = null

    /**
     * Tab titles come from each page's table name. Reminder clicks are ignored while no presenter
     * is attached.
     */
    private val pagerAdapter = ViewHolderPagerAdapter(
            R.layout.item_tournament_group_tables,
            { it.table.name },
            { view, position ->
                Adapter(
                        view,
                        position,
                        onMatchClick = { router.showMatch(it.id) },
                        onReminderClick = { presenter?.toggleReminder(it) }
                )
            }
    )

    override fun setDefaultSelectedTableId(tableId: String) {
        defaultTableId = tableId
    }

    override fun renderState(state: MayOfflineOrLoading<List<GroupTablesScreen.Page>>) {
        offlineLabel.setVisible(state is MayOfflineOrLoading.Offline)
        loadingIndicator.setVisible(state is MayOfflineOrLoading.Loading)
        // Any non-Content state leaves content null, which hides tabs and pager.
        val content = (state as? MayOfflineOrLoading.Content)?.content
        if (content != null) {
            renderContent(content)
        }
        tabs.setVisible(content != null)
        pager.setVisible(content != null)
    }

    /**
     * Null means nothing has been rendered yet, which marks the first render.
     */
    private var lastShowContent: List<GroupTablesScreen.Page>? = null

    private fun renderContent(content: List<GroupTablesScreen.Page>) {
        // A list equal to the last one skips all pager and tab work.
        if (lastShowContent != content) {
            pagerAdapter.updateItems(content)
            if (lastShowContent == null) {
                // indexOfFirst gives -1 when no table matches, and takeIf turns that into null so
                // no page is preselected. For example, id "B" among tables A, B, C gives 1.
                val defaultSelectedTableIndex = defaultTableId?.let { tableId ->
                    content.indexOfFirst { it.table.id == tableId }.takeIf { it >= 0 }
                }

                // Items are set before the adapter is attached, so the tabs are built from a
                // filled pager.
                pager.adapter = pagerAdapter
                tabs.setupWithViewPager(pager)
                defaultSelectedTableIndex?.let {
                    pager.setCurrentItem(it, false)
                }
            } else {
                // The tab scroll sync is posted, so it runs later rather than inside this call.
                tabs.post {
                    tabs.setScrollPosition(pager.currentItem, 0f, false)
                }
            }

            lastShowContent = content
        }
    }

    private class Adapter(
            itemView: View,
            position: Int,
            onMatchClick: (item: MatchInfoItem) -> Unit,
            onReminderClick: (item: ProgramEventInfoItem) -> Unit
    ) : ViewHolderPagerAdapter.ViewHolder<GroupTablesScreen.Page>(itemView, position) {
        private val list: RecyclerView = itemView.findViewById(R.id.list)
        private val adapter = DiffAdapter.create {
            register(TournamentTableItem::class.java, R.layout.item_tournament_group_table_large) { _, view ->
                TournamentTableViewHolder(view, rowLayout = R.layout.item_tournament_group_table_row_large)
            }
            register(MatchInfoItem::class.java, R.layout.item_match_info) { _, view ->
                MatchInfoViewHolder(view, onReminderClick, onMatchClick)
            }
        }

        init {
            list.layoutManager = LinearLayoutManager(itemView.context)
            list.adapter = adapter
            list.disableDefaultChangeAnimation()
        }

        override fun bind(item: GroupTablesScreen.Page) {
            // The table row always comes first, followed by the page's matches in order.
            adapter.showItems(listOf(item.table) + item.matches)
        }
    }
}
