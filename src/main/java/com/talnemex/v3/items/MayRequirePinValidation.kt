/*
 * Reports whether PIN validation is required and optionally carries the data, which defaults to
 * null.
 */
package com.talnemex.v3.items

class MayRequirePinValidation<T>(
    val pinValidationRequired: Boolean,
    val data: T? = null
)
