/*
 * Shows the navigation drawer menu as a linear list of a header, profile and page entries, and an
 * optional separator, and routes user actions to the presenter or router. Holders for profile and
 * page rows share one click lambda that forwards to the presenter, and the header holder gets
 * separate callbacks for profile selection, profile editing and sign-in. renderState flattens the
 * state into the adapter's item list, and the remaining view methods only delegate to the router
 * or the hosting activity.
 */
package com.talnemex.v3.view

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.talnemex.activity.BaseToolbarActivity
import com.talnemex.analytics.AnalyticsManager
import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.utils.StubViewHolder
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.adapters.MenuHeaderHolder
import com.talnemex.v3.adapters.MenuPageHolder
import com.talnemex.v3.adapters.MenuProfileHolder
import com.talnemex.v3.contracts.MainMenu
import com.talnemex.v3.items.MenuHeader
import com.talnemex.v3.items.MenuSeparator
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.navigation.Router

class MainMenuView(
    private val activity: FragmentActivity,
    private val router: Router,
    list: RecyclerView
) : MvpView<MainMenu.Presenter>(), MainMenu.View {

    override val pinValidator: PinCodeValidatorView = PinCodeValidatorView(activity.supportFragmentManager)

    /**
     * The lambda returns Unit explicitly so the holders get a (MainMenu.Item) -> Unit callback
     * whatever onMenuItemClick returns, and it does nothing without a presenter.
     */
    private val onClick = { item: MainMenu.Item -> presenter?.onMenuItemClick(item); Unit }

    private val adapter = DiffAdapter.create {
        register<MenuHeader>(R.layout.item_menu_header) { _, view -> MenuHeaderHolder(view, { presenter?.toggleToProfileSelectionMode() }, { presenter?.editCurrentProfile() }, { signIn() }) }
        register<MainMenu.Item.Profile>(R.layout.item_menu_profile) { _, view -> MenuProfileHolder(view, onClick) }
        register<MainMenu.Item.Page>(R.layout.item_menu_page) { _, view -> MenuPageHolder(view, onClick) }
        register<MenuSeparator>(R.layout.item_menu_separator) { _, view -> StubViewHolder<MenuSeparator>(view) }
    }

    /**
     * One separator instance is reused on every render rather than creating a new one each time.
     */
    private val separator = MenuSeparator()

    init {
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
    }

    private fun signIn() {
        // The sign-in event is tracked before navigating.
        AnalyticsManager.trackAuthLoginOnProfile()
        router.signIn()
    }

    override fun renderState(state: MainMenu.State) {
        // The list is ordered as header, primary items, separator, then secondary items. A null
        // header is dropped, and the separator appears only when both groups are non-empty: three
        // primary and zero secondary items give no separator.
        adapter.showItems(listOfNotNull(
            state.header,
            *state.primaryItems.toTypedArray(),
            if (state.primaryItems.isNotEmpty() && state.secondaryItems.isNotEmpty()) separator else null,
            *state.secondaryItems.toTypedArray()
        ))
    }

    override fun hideMenu() {
        with(activity) {
            // The drawer is hidden only for a BaseToolbarActivity that is not finishing; otherwise
            // the call does nothing.
            if (!isFinishing && this is BaseToolbarActivity) {
                hideDrawer()
            }
        }
    }

    override fun goToPage(page: PageItem, clean: Boolean) {
        router.showPage(page = page, clean = clean)
    }

    override fun goToCurrentProfileEditor() {
        router.showCurrentProfileEditor()
    }
}
