/*
 * Holds a series' full details read from JSON through Gson. SerializedName maps snake_case keys
 * such as cast_members, release_date and external_catalog onto the camelCase properties.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

/**
 * Only id, name, description, slug, seasons and studios are declared non-null, and every other
 * field may be null. As a plain class it gets no generated equals or copy.
 */
class SeriesDetailsDto(
    val id: String,
    val name: String,
    val description: String,
    @SerializedName("cast_members")
    val castMembers: List<CastMemberDto>?,
    @SerializedName("certification_ratings")
    val certificationRatings: List<CertificationRatingDto>?,
    val countries: List<ItemWithNameDto>?,
    val genres: List<ItemWithNameDto>?,
    val images: List<ImageDto>?,
    @SerializedName("original_name")
    val originalName: String?,
    @SerializedName("production_year")
    val productionYear: Int?,
    val ratings: List<RatingDto>?,
    @SerializedName("release_date")
    val releaseDate: String?,
    val language: ItemWithNameDto?,
    val slug: String,
    val trailer: TrailerDto?,
    val seasons: List<SeasonDto>,
    val markers: List<String>?,
    @SerializedName("external_catalog")
    val catalog: ItemWithImagesDto?,
    val studios: List<ItemWithImagesDto>
)
