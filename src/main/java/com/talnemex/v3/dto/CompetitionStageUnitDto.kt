/*
 * A stage unit identified by id, with optional title and uid.
 */
package com.talnemex.v3.dto

class CompetitionStageUnitDto(
    val id: String,
    val title: String?,
    val uid: String?
)
