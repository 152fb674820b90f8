/*
 * Gson-mapped full movie record. Several properties get their JSON keys from @SerializedName, so
 * the Kotlin name differs from the key: cast_members, certification_ratings, duration,
 * original_name, production_year, release_date, video_file and external_catalog.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

/**
 * releaseDate is kept as an unparsed string, and streamInfo is filled from video_file. studios is
 * the only list declared non-null; every other list property is nullable.
 */
class MovieDetailsDto(
    val id: String,
    val name: String,
    val description: String,
    val distribution: String?,
    @SerializedName("cast_members")
    val castMembers: List<CastMemberDto>?,
    @SerializedName("certification_ratings")
    val certificationRatings: List<CertificationRatingDto>?,
    @SerializedName("duration")
    val durationSec: Long?,
    val countries: List<ItemWithNameDto>?,
    val genres: List<ItemWithNameDto>?,
    val images: List<ImageDto>?,
    @SerializedName("original_name")
    val originalName: String?,
    @SerializedName("production_year")
    val productionYear: Int?,
    val ratings: List<RatingDto>?,
    val language: ItemWithNameDto?,
    @SerializedName("release_date")
    val releaseDate: String?,
    val slug: String,
    val trailer: TrailerDto?,
    @SerializedName("video_file")
    val streamInfo: StreamInfoDto?,
    val markers: List<String>?,
    @SerializedName("external_catalog")
    val catalog: ItemWithImagesDto?,
    val studios: List<ItemWithImagesDto>
)
