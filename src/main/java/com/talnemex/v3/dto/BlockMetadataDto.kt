/*
 * Optional flag read under the field's own snake_case name, null when absent.
 */
package com.talnemex.v3.dto

class BlockMetadataDto(val embedded_player: Boolean?)
