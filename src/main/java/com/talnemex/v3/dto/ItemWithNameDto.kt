/*
 * An id and name pair that implements WithId.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName
import com.talnemex.difflist.WithId

data class ItemWithNameDto(
        @SerializedName(value = "id", alternate = ["iso2"])
        override val id: String,
        val name: String
) : WithId
