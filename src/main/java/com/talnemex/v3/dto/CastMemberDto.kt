/*
 * Pairs a cast role with a person and pulls out the names for one role from a list of members.
 */
package com.talnemex.v3.dto

class CastMemberDto(
    val role: String,
    val person: PersonDto?
) {
    /**
     * Each helper returns names in list order for one fixed role tag and never returns null.
     */
    companion object {
        fun actors(from: List<CastMemberDto>?) :List<String> = from.namesByRole(ROLE_ACTOR)
        fun directors(from: List<CastMemberDto>?) :List<String> = from.namesByRole(ROLE_DIRECTOR)
        fun writers(from: List<CastMemberDto>?) :List<String> = from.namesByRole(ROLE_WRITER)
        fun authors(from: List<CastMemberDto>?) :List<String> = from.namesByRole(ROLE_AUTHOR)
        fun producers(from: List<CastMemberDto>?) :List<String> = from.namesByRole(ROLE_PRODUCER)
        fun composers(from: List<CastMemberDto>?) :List<String> = from.namesByRole(ROLE_COMPOSER)

        /**
         * Keeps members whose role equals the tag exactly, case included, then drops any whose
         * person or fullName is null, and gives an empty list for a null input; e.g. [actor A,
         * director B, actor with no person] with "actor" yields [A].
         */
        private fun List<CastMemberDto>?.namesByRole(role: String) =
            this?.filter { it.role == role }
                ?.mapNotNull { it.person?.fullName }
                ?: emptyList()

        private const val ROLE_ACTOR = "actor"
        private const val ROLE_DIRECTOR = "director"
        private const val ROLE_WRITER = "writer"
        private const val ROLE_AUTHOR = "author"
        private const val ROLE_PRODUCER = "producer"
        private const val ROLE_COMPOSER = "composer"
    }
}
