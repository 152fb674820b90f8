/*
 * Parcelable player analytics settings: a URL, a reporting interval in seconds and optional nested
 * user and application parameters. The outer class and the nested AdditionalParameters each write
 * their fields to a Parcel and read them back through their CREATORs. The field order in each
 * Parcel constructor must therefore match its writeToParcel.
 */
package com.talnemex.data

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.TimeUnit

data class PlayerAnalyticsData(
    val url: String,
    private val interval: Int,
    val additional_parameters: AdditionalParameters?
) : Parcelable {

    /**
     * The nested class's ClassLoader lets readParcelable find AdditionalParameters.CREATOR, and a
     * null written for additional_parameters reads back as null.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readInt(),
        source.readParcelable(AdditionalParameters::class.java.classLoader))

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeInt(interval)
        dest.writeParcelable(additional_parameters, 0)
    }

    override fun describeContents() = 0

    /**
     * Unlike HeartbeatData, negative values are not clamped, so -5 seconds in MILLISECONDS gives
     * -5000.
     */
    fun getInterval(units: TimeUnit): Long = units.convert(interval.toLong(), TimeUnit.SECONDS)

    data class AdditionalParameters(
        val user_type: String,
        val user_id: String,
        val application_id: String
    ) : Parcelable {
        // Reads user_type, user_id and application_id in the same order writeToParcel writes them.
        constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString()
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(user_type)
                writeString(user_id)
                writeString(application_id)
            }
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AdditionalParameters> = object : Parcelable.Creator<AdditionalParameters> {
                override fun createFromParcel(source: Parcel): AdditionalParameters = AdditionalParameters(source)
                override fun newArray(size: Int): Array<AdditionalParameters?> = arrayOfNulls(size)
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PlayerAnalyticsData> = object : Parcelable.Creator<PlayerAnalyticsData> {
            override fun createFromParcel(source: Parcel): PlayerAnalyticsData = PlayerAnalyticsData(source)
            override fun newArray(size: Int): Array<PlayerAnalyticsData?> = arrayOfNulls(size)
        }
    }
}
