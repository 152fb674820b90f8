/*
 * Radio station record read from JSON; only id and number are declared non-null.
 */
package com.talnemex.v3.dto

class RadioStationDto(
        val id: String,
        val name: String?,
        val description: String?,
        val number: String,
        val genres: List<ItemWithNameDto>?,
        val images: List<ImageDto>?
)
