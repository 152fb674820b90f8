/*
 * Holds the details of an audio show read by Gson: names, descriptions, images, ratings, cast,
 * countries, genres and its parts, with snake_case JSON keys renamed by SerializedName.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

/**
 * name, id and parts are declared non-null; every other field is nullable.
 */
class AudioshowDetailsDto(
        val name: String,
        val description: String?,
        @SerializedName("alt_description")
        val altDescription: String?,
        val id: String,
        @SerializedName("production_year")
        val year: Int?,
        val slug: String?,
        val parts: List<PartDto>,
        val images: List<ImageDto>?,
        @SerializedName("user_rating")
        val userRating: Float?,
        val ratings: List<RatingDto>?,
        @SerializedName("certification_ratings")
        val certificationRatings: List<CertificationRatingDto>?,
        @SerializedName("cast_members")
        val castMembers: List<CastMemberDto>?,
        val countries: List<ItemWithNameDto>?,
        val genres: List<ItemWithNameDto>?
) {

    /**
     * Holds one part of the show. The duration key fills durationSec and the video_file key fills
     * streamInfo; markers, distribution and downloadable may be null.
     */
    class PartDto(
            val id: String,
            val markers: List<String>?,
            val name: String,
            val number: Int,
            @SerializedName("duration")
            val durationSec: Long,
            @SerializedName("video_file")
            val streamInfo: StreamInfoDto,
            val distribution: String?,
            val downloadable: Boolean?
    )
}
