/*
 * Groups an IotItemItem with its controller and connection; equality is by reference, since this
 * is not a data class.
 */
package com.talnemex.iot.interfaces.items

class SensorItem(
    val item: IotItemItem,
    val controllerItem: IotControllerItem,
    val connection: ConnectionItem,
)
