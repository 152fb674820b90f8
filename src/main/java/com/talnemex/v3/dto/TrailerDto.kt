/*
 * Describes a trailer by id, name, type and a required image list.
 */
package com.talnemex.v3.dto

class TrailerDto(
    val id: String,
    val name: String,
    val images: List<ImageDto>,
    val type: String
)
