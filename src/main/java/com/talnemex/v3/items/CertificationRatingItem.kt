/*
 * Maps an optional rating DTO to an item whose fields are never null.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.CertificationRatingDto

data class CertificationRatingItem(
    val system: String,
    val tag: String,
    val mayBeInappropriate: Boolean
) {
    companion object {
        fun fromDto(dto: CertificationRatingDto?): CertificationRatingItem? {
            return if (dto != null) {
                // A present DTO with missing fields still yields an item, with system and tag set
                // to empty strings and mayBeInappropriate to false. Only a null DTO gives null.
                CertificationRatingItem(
                    system = dto.system ?: "",
                    tag = dto.tag ?: "",
                    mayBeInappropriate = dto.mayBeInappropriate ?: false
                )
            } else {
                null
            }
        }
    }
}
