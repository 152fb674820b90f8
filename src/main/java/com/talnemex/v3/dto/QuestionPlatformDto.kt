/*
 * Pairs a platform's id with its name; both are non-null.
 */
package com.talnemex.v3.dto

class QuestionPlatformDto(
    val id: String,
    val name: String
)
