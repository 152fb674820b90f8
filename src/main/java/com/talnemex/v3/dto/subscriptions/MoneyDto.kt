/*
 * Amount as a raw Long with ready-made display text; implements java.io.Serializable.
 */
package com.talnemex.v3.dto.subscriptions

import java.io.Serializable

class MoneyDto(
    val value: Long,
    val formatted: String
) : Serializable
