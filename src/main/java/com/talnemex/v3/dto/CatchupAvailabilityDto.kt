/*
 * States whether catch-up is available, with an optional period for it.
 */
package com.talnemex.v3.dto

class CatchupAvailabilityDto(
    val available: Boolean,
    val period: PeriodDto?
)
