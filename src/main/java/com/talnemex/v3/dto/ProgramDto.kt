/*
 * Carries program metadata parsed by Gson: snake_case JSON keys map onto camelCase properties, and
 * every field except id may be null.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class ProgramDto(
    val id: String,
    val genres: List<ItemWithNameDto>?,
    @SerializedName("production_countries")
    val countries: List<String>?,
    @SerializedName("production_year")
    val productionYear: Int?,
    @SerializedName("cast_members")
    val castMembers: List<CastMemberDto>?,
    val images: List<ImageDto>?
)
