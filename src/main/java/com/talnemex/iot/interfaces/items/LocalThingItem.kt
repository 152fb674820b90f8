/*
 * Pairs a thing with its optional device and optional model.
 */
package com.talnemex.iot.interfaces.items

import com.talnemex.difflist.WithId
import com.talnemex.iot.interfaces.device.IotDevice

/**
 * The id defaults to the thing's id, so WithId identity follows the thing unless another id is
 * passed.
 */
class LocalThingItem(
    val thing: IotThingItem,
    val iotDevice: IotDevice?,
    val model: IotThingModelItem? = null,
    override val id: String = thing.id
) : WithId
