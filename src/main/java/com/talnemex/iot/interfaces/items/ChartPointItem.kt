/*
 * Holds one chart point as a pair of double coordinates, x and y, with value equality.
 */
package com.talnemex.iot.interfaces.items

data class ChartPointItem(
    val x: Double,
    val y: Double
) {
    companion object
}
