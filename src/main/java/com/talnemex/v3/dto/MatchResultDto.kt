/*
 * One competitor's score, which may be null; competitor_id keeps the snake-case key name as the
 * property name instead of using @SerializedName.
 */
package com.talnemex.v3.dto

class MatchResultDto(
    val competitor_id: String,
    val score: Int?
)
