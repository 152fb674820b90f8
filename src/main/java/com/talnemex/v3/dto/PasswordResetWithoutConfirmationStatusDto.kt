/*
 * Holds a single allowed flag, declared as a non-null Boolean.
 */
package com.talnemex.v3.dto

class PasswordResetWithoutConfirmationStatusDto(
    val allowed: Boolean
)
