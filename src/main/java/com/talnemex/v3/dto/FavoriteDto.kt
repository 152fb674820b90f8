/*
 * Wraps the id of the resource that a favorite points to.
 */
package com.talnemex.v3.dto

data class FavoriteDto(val resource: ItemWithId)
