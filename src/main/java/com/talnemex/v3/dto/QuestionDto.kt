/*
 * Holds one question-and-answer entry, with an optional section and an optional list of platforms.
 */
package com.talnemex.v3.dto

class QuestionDto(
    val id: String,
    val question: String,
    val answer: String,
    val section: String?,
    val platforms: List<String>?
)
