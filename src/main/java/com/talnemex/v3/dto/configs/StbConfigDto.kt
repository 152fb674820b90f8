/*
 * Wraps the required mqtt push settings in a data class with value equality.
 */
package com.talnemex.v3.dto.configs

data class StbConfigDto(
        val mqtt: PushConfigDto
)
