package com.talnemex.v3.dto

/**
 * Gson DTO of a stream's "ads"; offsets in seconds, as AdsParamsItem reads them.
 */
class AdsDto(
    val enabled: Boolean?,
    val urlTemplate: String?,
    val preRollCount: Int,
    val midRollCount: Int?,
    val firstMidRollOffset: Int?,
    val midRollOffset: Int?
)
