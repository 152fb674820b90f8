/*
 * Carries only an id, used as the resource inside FavoriteDto.
 */
package com.talnemex.v3.dto

data class ItemWithId(val id: String)
