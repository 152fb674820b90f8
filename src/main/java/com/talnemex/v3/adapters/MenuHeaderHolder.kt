/*
 * Binds the drawer header to a MenuHeader. The name, toggle arrow and edit button show only while
 * a current profile exists, and the sign-in button only while sign-in is required and the user is
 * not signed in. Click listeners are set once in the constructor and forward to the adapter's
 * lambdas, so rebinding to a new MenuHeader never registers them again. The name and the arrow
 * both toggle the profile list.
 */
package com.talnemex.v3.adapters

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.v3.items.MenuHeader

/**
 * The drawer's header: the current profile, which opens the profile list and can be edited, or a
 * sign-in button while the user must sign in.
 */
class MenuHeaderHolder(
    itemView: View,
    onProfilesToggle: () -> Unit,
    onProfileEdit: () -> Unit,
    onSignIn: () -> Unit
) : TypedViewHolder<MenuHeader>(itemView) {
    private val name = itemView.findViewById<TextView>(R.id.name)
    private val toggle = itemView.findViewById<View>(R.id.toggle)
    private val edit = itemView.findViewById<View>(R.id.edit)
    private val signIn = itemView.findViewById<View>(R.id.signIn)

    init {
        name.setOnClickListener { onProfilesToggle() }
        toggle.setOnClickListener { onProfilesToggle() }
        edit.setOnClickListener { onProfileEdit() }
        signIn.setOnClickListener { onSignIn() }
    }

    override fun bind(item: MenuHeader) {
        val profile = item.currentProfile
        name.text = profile?.name
        name.setVisible(profile != null)
        edit.setVisible(profile != null)
        toggle.setVisible(profile != null)
        // The arrow points the other way (180 degrees) while the profile list is open and back (0)
        // while it is closed.
        toggle.rotation = if (item.profilesShown) 180f else 0f
        signIn.setVisible(item.isAuthRequired && !item.isAuthorized)
    }
}
