/*
 * One fingerprint event; all fields null marks a new try.
 */
package com.talnemex.v3.utils

class PinResult(
    val pin: String? = null,
    val errorMessage: String? = null,
    val helpMessage: String? = null
)
