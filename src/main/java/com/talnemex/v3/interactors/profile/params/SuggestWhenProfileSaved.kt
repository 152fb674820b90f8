/*
 * Enumerates the follow-up actions an update result can suggest, NOTHING included.
 */
package com.talnemex.v3.interactors.profile.params

enum class SuggestWhenProfileSaved {
    NOTHING,
    SET_PIN,
    ENABLE_PARENTAL_CONTROL
}
