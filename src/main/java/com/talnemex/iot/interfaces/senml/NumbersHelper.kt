/*
 * Adds minus and plus for Number? that accept nulls and pick long or double arithmetic by parsing
 * each operand's text.
 */
package com.talnemex.iot.interfaces.senml

object NumbersHelper {
    operator fun Number?.minus(other: Number?): Number? {
        val str = this.toString()
        val otherStr = other.toString()
        // A long stays long against a long, otherwise the result is double, e.g. 5 - 2.5 gives
        // 2.5; if the right side is null or cannot be parsed, the left side comes back unchanged.
        str.toLongOrNull()?.let {
            return otherStr.toLongOrNull()?.let { other -> it - other }
                ?: otherStr.toDoubleOrNull()?.let { other -> it - other }
                ?: it
        }
        str.toDoubleOrNull()?.let {
            return otherStr.toDoubleOrNull()?.let { other -> it - other } ?: it
        }
        // A null or unparsable left side is returned as is.
        return this
    }

    operator fun Number?.plus(other: Number?): Number? {
        val str = this.toString()
        val otherStr = other.toString()
        str.toLongOrNull()?.let {
            return otherStr.toLongOrNull()?.let { other -> it + other }
                ?: otherStr.toDoubleOrNull()?.let { other -> it + other }
                ?: it
        }
        str.toDoubleOrNull()?.let {
            return otherStr.toDoubleOrNull()?.let { other -> it + other } ?: it
        }
        return this
    }
}
