/*
 * Parcelable heartbeat settings made of a URL and an interval in seconds.
 */
package com.talnemex.data

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.TimeUnit

data class HeartbeatData(
    val url: String?,
    val interval: Int
) : Parcelable {
    /**
     * Reads url and then interval, the order writeToParcel writes them; changing one side requires
     * changing the other.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readInt()
    )

    /**
     * Negative intervals clamp to 0, and other values convert from seconds; for example, 30 with
     * MILLISECONDS gives 30000.
     */
    fun getInterval(units: TimeUnit): Long = if (interval < 0) {
        0
    } else {
        units.convert(interval.toLong(), TimeUnit.SECONDS)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(url)
            writeInt(interval)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HeartbeatData> = object : Parcelable.Creator<HeartbeatData> {
            override fun createFromParcel(source: Parcel): HeartbeatData = HeartbeatData(source)
            override fun newArray(size: Int): Array<HeartbeatData?> = arrayOfNulls(size)
        }
    }
}
