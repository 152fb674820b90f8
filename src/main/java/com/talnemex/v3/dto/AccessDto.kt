/*
 * Carries a single yes-or-no answer on whether access is allowed.
 */
package com.talnemex.v3.dto

class AccessDto(
    val allowed: Boolean
)
