/*
 * Pairs request parameters with a flag for whether the PIN was already validated, which defaults
 * to false.
 */
package com.talnemex.v3.items

class MayRequirePinParams<T>(
    val params: T,
    val pinValidated: Boolean = false
)
