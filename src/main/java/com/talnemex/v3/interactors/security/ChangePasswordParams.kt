/*
 * Carries the current and new password for one password change request.
 */
package com.talnemex.v3.interactors.security

data class ChangePasswordParams(
        val oldPassword: String,
        val newPassword: String
)
