/*
 * Builds SenML packs of timed actions: create writes them as JSON records of name, value and time
 * and parses the text into a SenMLPack, while createSmooth expands a ramp into such actions.
 */
package com.talnemex.iot.interfaces.senml

import com.talnemex.iot.interfaces.device.packages.IotPackageHelper
import kotlin.math.abs

object ActionSenMLCreator {

    /**
     *
     * @param actions Triple<eventName, eventValue, eventTimeSec>
     */
    fun <T> create(actions: List<Triple<String, T, Number>>): SenMLPack? {

        var str = "["

        actions.forEach {
            str += "{\"n\":\"" + it.first + "\",\"v\":" + it.second + ",\"t\":" + it.third + "},"
        }

        str = str.removeSuffix(",")

        str += "]"

        // Puts a zero base time into the first record, so record times read as offsets in seconds;
        // an empty list stays "[]".
        str = str.replaceFirst("{", "{\"bt\":0,")

        return toSenML(str)
    }

    fun createSmooth(name: String, start: Int, end: Int, timeMillis: Long): SenMLPack? {

        // About ten steps between start and end, at least one value apart
        val range = (if (start > end) start downTo end else start..end).step((abs(start - end) / 10).coerceAtLeast(1))
            .toList().let { if (it.last() == end) it else it + end }

        // Example: 0 to 100 gives step 10 and eleven values; over 1100 ms each step is 100 ms, so
        // times run 0.0 to 1.0 s.
        val timeMlsStep = timeMillis / range.count()

        val timeSecStep = timeMlsStep.toDouble() / 1000.0

        val actions = range.mapIndexed { index, value ->
            Triple(name, value, index * timeSecStep)
        }

        return create(actions)
    }

    private fun toSenML(str: String): SenMLPack? {

        return SenMLPack.fromDto(IotPackageHelper.toListSenMLDto(str))
    }
}
