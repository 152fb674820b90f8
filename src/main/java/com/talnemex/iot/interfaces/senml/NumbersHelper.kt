package com.talnemex.iot.interfaces.senml

object NumbersHelper {
    /**
     * Both operands are compared through toString(). Long is tried first, so integer math stays
     * integral.
     */
    operator fun Number?.minus(other: Number?): Number? {
        val str = this.toString()
        val str2 = other.toString()
        str.toLongOrNull()?.let {
            // If other is null or not numeric, this is returned unchanged. So 5 - null = 5, and 5
            // - 2.5 = 2.5.
            return str2.toLongOrNull()?.let { other -> it - other }
                ?: str2.toDoubleOrNull()?.let { other -> it - other }
                ?: it
        }
        str.toDoubleOrNull()?.let {
            return str2.toDoubleOrNull()?.let { other -> it - other } ?: it
        }
        // If this is null or not numeric, the result is this, so null stays null.
        return this
    }

    operator fun Number?.plus(other: Number?): Number? {
        val str = this.toString()
        val str2 = other.toString()
        str.toLongOrNull()?.let {
            return str2.toLongOrNull()?.let { other -> it + other }
                ?: str2.toDoubleOrNull()?.let { other -> it + other }
                ?: it
        }
        str.toDoubleOrNull()?.let {
            return str2.toDoubleOrNull()?.let { other -> it + other } ?: it
        }
        return this
    }
}
