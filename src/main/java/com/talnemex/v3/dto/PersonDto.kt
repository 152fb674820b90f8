/*
 * Holds a person's name, which Gson reads from the "full_name" JSON key.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class PersonDto(
    @SerializedName("full_name")
    val fullName: String
)
