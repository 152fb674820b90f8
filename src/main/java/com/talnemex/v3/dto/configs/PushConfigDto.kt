/*
 * Holds push broker connection settings and the topic pattern; every field is optional.
 */
package com.talnemex.v3.dto.configs

import com.google.gson.annotations.SerializedName

data class PushConfigDto(
    val host: String?,
    val port: Int?,
    val username: String?,
    val password: String?,
    @SerializedName("topic_pattern") val topicPattern: String?
)
