package com.talnemex.iot.interfaces.senml

import com.google.gson.annotations.SerializedName

/**
 * One SenML record as it stands in JSON (RFC 8428 labels); SenMLPack and SenMLRecord convert it.
 */
class SenMLDto(
    @SerializedName("bn") var baseName: String? = null,
    @SerializedName("bt") var baseTime: Number? = null,
    @SerializedName("bu") var baseUnit: String? = null,
    @SerializedName("bv") var baseValue: Number? = null,
    @SerializedName("bs") var baseSum: Number? = null,
    @SerializedName("bver") var version: Number? = null,
    @SerializedName("n") var name: String? = null,
    @SerializedName("u") var unit: String? = null,
    @SerializedName("v") var value: Number? = null,
    @SerializedName("vs") var stringValue: String? = null,
    @SerializedName("vb") var booleanValue: Boolean? = null,
    @SerializedName("vd") var dataValue: String? = null,
    @SerializedName("s") var valueSum: Number? = null,
    @SerializedName("t") var time: Number? = null,
    @SerializedName("ut") var updateTime: Number? = null
)
