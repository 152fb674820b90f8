/*
 * Holds a SenML pack whose records store absolute values. fromDto takes the base fields from the
 * first DTO and adds every DTO through addRecord, which adds those bases onto each record's
 * fields. toDto reverses this: it puts the base fields only in the first DTO and lets each record
 * subtract them.
 */
package com.talnemex.iot.interfaces.senml

import android.util.Base64
import com.talnemex.iot.interfaces.senml.NumbersHelper.plus

class SenMLPack(
    val name: String? = null,
    val baseValue: Number? = null,
    val baseTime: Number? = null,
    val baseUnit: String? = null,
    val baseSum: Number? = null,
    val version: Number? = null
) {

    val records = mutableListOf<SenMLRecord<*>>()

    fun addRecord(senmlDto: SenMLDto) {

        val value = senmlDto.let {
            // The first non-null field decides the record type, checked as boolean, string,
            // number, then data; if none is set, the record has no value.
            when {
                it.booleanValue != null -> SenMLRecord<Boolean>(this, it.name, it.booleanValue)
                it.stringValue != null -> SenMLRecord<String>(this, it.name, it.stringValue)
                it.value != null -> SenMLRecord<Number>(this, it.name, it.value + baseValue)
                it.dataValue != null -> SenMLRecord<ByteArray>(
                    this, it.name, Base64.decode(it.dataValue, Base64.URL_SAFE)
                )
                else -> SenMLRecord<Any>(this, it.name)
            }
        }
        // Absolute time is offset plus base time, e.g. 5 with base 1000 gives 1005; a missing
        // offset stays null.
        value.time = senmlDto.time + baseTime
        value.updateTime = senmlDto.updateTime + baseTime
        value.sum = senmlDto.valueSum + baseSum
        value.unit = senmlDto.unit
        records.add(value)
    }

    fun toDto() = records.mapIndexed { index, senMLRecord ->
        senMLRecord.fillDto(
            if (index == 0) SenMLDto(
                baseName = this@SenMLPack.name,
                baseTime = this.baseTime,
                baseUnit = this.baseUnit,
                baseValue = this.baseValue,
                baseSum = this.baseSum,
                version = this.version
            ) else SenMLDto()
        )
    }

    companion object {
        fun fromDto(listDto: List<SenMLDto>): SenMLPack? {

            // A missing base time defaults to the current epoch milliseconds; an empty list yields
            // null.
            val senMLPack = listDto.firstOrNull()?.run {
                SenMLPack(
                    name = this.baseName,
                    baseValue = this.baseValue,
                    baseTime = this.baseTime ?: System.currentTimeMillis(),
                    baseUnit = this.baseUnit,
                    baseSum = this.baseSum,
                    version = this.version
                )
            }

            listDto.forEach {
                senMLPack?.addRecord(it)
            }

            return senMLPack
        }
    }
}
