package com.talnemex.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.talnemex.api.TokenAuthenticator
import com.talnemex.app.Page

/**
 * The class has functionality which redirect user from content to authorization page.
 * The new intent is filtered by action. If action is in [pagesWithAuthRequirement] and user isn't
 * authorized then the class substitutes the action by [Page.SIGN_IN].
 *
 * @param pagesWithAuthRequirement actions of pages which are available only for authorized users
 */
class PageAuthRequirementWall(private val pagesWithAuthRequirement: Set<String>) : BroadcastReceiver() {
    init {
        // Only the protected actions are registered, so other intents never reach this receiver.
        TvLocalBroadcastManager.getInstance().registerReceiver(this, IntentFilter().apply {
            for (action in pagesWithAuthRequirement) {
                addAction(action)
            }
        }, 20)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (isAuthRequiredForPage(intent) && !TokenAuthenticator.getInstance().isUserAuthorized) {
            // The intent is changed in place, so later receivers open the sign-in page instead.
            intent?.action = Page.SIGN_IN
        }
    }

    /**
     * A null intent or action counts as not requiring auth.
     */
    private fun isAuthRequiredForPage(intent: Intent?) =
        intent?.action?.let { action -> pagesWithAuthRequirement.contains(action) } ?: false
}
