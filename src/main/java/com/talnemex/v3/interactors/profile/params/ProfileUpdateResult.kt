/*
 * Carries a saved profile and a follow-up suggestion, which defaults to NOTHING.
 */
package com.talnemex.v3.interactors.profile.params

import com.talnemex.v3.items.ProfileItem

class ProfileUpdateResult(
        val profile: ProfileItem,
        val suggestion: SuggestWhenProfileSaved = SuggestWhenProfileSaved.NOTHING
)
