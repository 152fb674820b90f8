/*
 * Holds one profile as an immutable, serializable value, usually built from ProfileData by
 * fromData, which maps username to phone, parses the nested values and clears the kid flag for the
 * account creator. isNew, birthYear and phoneFormatted are derived from the constructor values,
 * the last two lazily on first read. The with-helpers return modified copies instead of mutating.
 */
package com.talnemex.v3.items

import com.talnemex.app.TvApplication
import com.talnemex.data.ProfileData
import com.talnemex.difflist.WithId
import com.talnemex.phoneformat.PhoneFormatHelper
import com.talnemex.utils.DateFormatHelper
import java.io.Serializable
import java.util.Calendar
import java.util.Date

data class ProfileItem(
        override val id: String = "",
        val name: String? = null,
        val phone: String? = null,
        val gender: Gender? = null,
        val avatar: AvatarItem? = null,
        val isAccountCreator: Boolean = false,
        val isKid: Boolean = false,
        val isCurrent: Boolean = false,
        val birthDate: Date? = null,
        val trackingId: String? = null,
        val switchCode: String? = null,
        val ageRestriction: ContentAgeRestriction? = null,
        /** The placeholder name the profiles list gives each profile by its place ("f1", "f2", ...). */
        val image: String? = null
) : Serializable, WithId {

    /**
     * Computed at construction, so every copy recomputes it from the copied id; createNew() items
     * report true.
     */
    val isNew: Boolean = id.isBlank()

    val birthYear: Int? by lazy { yearByDate(birthDate) }

    val phoneFormatted: String? by lazy {
        // Stays null when phone is null; otherwise formatting uses the application instance and
        // the result is cached.
        phone?.let { PhoneFormatHelper(TvApplication.getInstance()).format(it) }
    }

    fun withIsCurrent(isCurrent: Boolean) = copy(isCurrent = isCurrent)

    fun withSwitchCode(switchCode: String?) = copy(switchCode = switchCode)

    companion object {

        /**
         * Creates an empty instance.
         */
        @JvmStatic
        fun createNew() = ProfileItem()

        @JvmStatic
        fun fromData(data: ProfileData): ProfileItem {
            return ProfileItem(
                    id = data.id,
                    name = data.name,
                    phone = data.username,
                    gender = Gender.parse(data.gender),
                    avatar = AvatarItem.fromData(data.avatar),
                    isAccountCreator = data.isAccountCreator,
                    isKid = data.isKids && !data.isAccountCreator,
                    birthDate = DateFormatHelper.parseDateString(data.birthdate, null),
                    trackingId = data.trackingId,
                    switchCode = data.metadata?.profileSwitchCode,
                    ageRestriction = ContentAgeRestriction.parse(data.allowedContent)
            )
        }

        // Only year, month and day are set, so the time of day stays at the current clock time.
        // For example, 1990 gives January 1, 1990, at the current time.
        fun dateByYear(year: Int?): Date? {
            if (year == null) return null
            val cal = Calendar.getInstance()
            cal.set(year, 0, 1)
            return cal.time
        }

        // Uses the default calendar and time zone, which birthYear relies on.
        fun yearByDate(date: Date?): Int? {
            if (date == null) return null
            val cal = Calendar.getInstance()
            cal.time = date
            return cal.get(Calendar.YEAR)
        }
    }
}
