/*
 * Pairs an Int amount with a unit string that this class keeps unparsed.
 */
package com.talnemex.v3.dto

class PeriodDto(
    val value: Int,
    val unit: String
)
