/*
 * Holds a title and a city, either of which may be null.
 */
package com.talnemex.v3.dto

class StadiumDto(
    val title: String?,
    val city: String?
)
