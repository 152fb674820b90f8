/*
 * Shows the profiles followed by one trailing entry for creating a new profile, in a diffing
 * observable list. Clicks route either to profile creation or to the editor for the clicked
 * profile.
 */
package com.talnemex.v3.view

import com.talnemex.utils.binding.DiffObservableList
import com.talnemex.v3.contract.ProfilesList
import com.talnemex.v3.items.NewProfileItem
import com.talnemex.v3.items.ProfileItem
import com.talnemex.v3.navigation.Router

class ProfilesListView(
        viewContext: ViewContext,
        private val router: Router
) : ObservableView<ProfilesList.Presenter>(viewContext), ProfilesList.View, ItemClickListener {

    val users = DiffObservableList<Any>()
    /**
     * A single instance kept for the view's lifetime, so onItemClick can recognise it by
     * reference.
     */
    private val newUserItem = NewProfileItem()

    override val connectionView: ConnectionView? = ConnectionView(viewContext)

    override val loadingIndicatorView: LoadingIndicatorView? = LoadingIndicatorView(viewContext)

    override fun showUsers(profiles: List<ProfileItem>) {
        // The new-profile entry always sits after all profiles, even when the list of profiles is
        // empty.
        users.update(mutableListOf<Any>().apply {
            addAll(profiles)
            add(newUserItem)
        })
    }

    /**
     * Null clicks and items of any other type are ignored.
     */
    override fun onItemClick(item: Any?) {
        item ?: return

        when {
            item === newUserItem -> router.showProfileCreation()
            item is ProfileItem -> router.showProfileEditor(item)
        }
    }

}
