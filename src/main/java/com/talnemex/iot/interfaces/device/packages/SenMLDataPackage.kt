/*
 * Data package wrapping a SenMLPack. It is built from a DTO whose fields match the JSON layout.
 */
package com.talnemex.iot.interfaces.device.packages

import com.google.gson.annotations.SerializedName
import com.talnemex.iot.interfaces.senml.SenMLDto
import com.talnemex.iot.interfaces.senml.SenMLPack

class SenMLDataPackage(
    val senmlPack: SenMLPack?
) : IotPackage {
    /**
     * JSON form of a data package: the "data" array of SenMLDto and the "t" type name.
     */
    inner class SenMLDataPackageDto(
        @SerializedName("data") val senmlArray: List<SenMLDto>,
        @SerializedName("t") override val type: String
    ) : IotPackage

    /**
     * Fixed to "data" whatever type the source DTO carried.
     */
    override val type: String = IotPackageType.DATA.typename

    companion object {
        /**
         * Only the DTO's array is used; SenMLPack.fromDto builds the wrapped pack from it.
         */
        fun fromDto(data: SenMLDataPackageDto): SenMLDataPackage {
            return SenMLDataPackage(SenMLPack.fromDto(data.senmlArray))
        }
    }
}
