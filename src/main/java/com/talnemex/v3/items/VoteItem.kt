package com.talnemex.v3.items

import com.talnemex.v3.dto.VoteDto

enum class VoteItem(val key: String) {
    UP("up"),
    DOWN("down"),
    NONE("");

    companion object {
        /**
         * A null action, or one that matches no key, maps to NONE. Otherwise the first entry whose
         * key equals the action is returned.
         */
        private fun from(value: String?): VoteItem = value?.let { newValue -> values().firstOrNull { it.key == newValue } } ?: NONE
        fun fromDto(dto: VoteDto): VoteItem? = from(dto.action)
    }
}
