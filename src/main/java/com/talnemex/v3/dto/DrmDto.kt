package com.talnemex.v3.dto

/**
 * Gson DTO of a stream's "drm".
 */
class DrmDto(
    val type: String?,
    val licenseServer: String?
)
