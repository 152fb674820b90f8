/*
 * Main menu contract: the presenter reacts to item clicks, profile editing, menu closing and
 * switching to profile selection, while the view renders a State, hides itself, navigates to pages
 * or the profile editor, and exposes a PIN validator view.
 */
package com.talnemex.v3.contracts

import com.talnemex.difflist.WithId
import com.talnemex.v3.contract.PinCodeValidator
import com.talnemex.v3.items.MenuHeader
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.items.ProfileItem

object MainMenu {

    interface View {
        val pinValidator: PinCodeValidator.View

        fun renderState(state: State)
        fun hideMenu()

        /**
         * When omitted, clean defaults to false.
         */
        fun goToPage(page: PageItem, clean: Boolean = false)
        fun goToCurrentProfileEditor()
    }

    interface Presenter {
        fun onMenuItemClick(item: Item)
        fun editCurrentProfile()
        fun onMenuClosed()
        fun toggleToProfileSelectionMode()
    }

    /**
     * Items are split into primary and secondary lists, and profileSelectionMode is carried with
     * them so the view knows which mode it is rendering.
     */
    data class State(
        val primaryItems: List<Item>,
        val secondaryItems: List<Item>,
        val header: MenuHeader,
        val profileSelectionMode: Boolean
    )

    /**
     * Closed set of menu entries, so any when over an Item only has to handle Page and Profile.
     */
    sealed class Item {
        data class Page(
            val page: PageItem,
            val selected: Boolean = false,
            val secure: Boolean = false
        ) : Item(), WithId {
            /**
             * Takes its identity from the wrapped page, so the same page keeps the same id
             * whatever its selected or secure flags are.
             */
            override val id = page.id
        }

        data class Profile(
            val profile: ProfileItem
        ) : Item(), WithId {
            /**
             * Takes its identity from the wrapped profile.
             */
            override val id = profile.id
        }
    }
}
