/*
 * Vote payload carrying only an optional action string.
 */
package com.talnemex.v3.dto

class VoteDto(
        val action: String?
)
