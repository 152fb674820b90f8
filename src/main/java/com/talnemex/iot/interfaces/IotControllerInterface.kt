/*
 * Declares the contract for managing IoT things: listing things and their items, updating and
 * provisioning them, registering items, watching updates and connections, and publishing SenML
 * packs. Every call returns an Rx type except the suspending publish.
 */
package com.talnemex.iot.interfaces

import com.talnemex.iot.interfaces.device.IotDevice
import com.talnemex.iot.interfaces.device.IotItem
import com.talnemex.iot.interfaces.items.ConnectionItem
import com.talnemex.iot.interfaces.items.IotItemItem
import com.talnemex.iot.interfaces.items.IotThingItem
import com.talnemex.iot.interfaces.senml.SenMLPack
import rx.Completable
import rx.Observable
import rx.Single

interface IotControllerInterface {

    fun getThings(): Single<List<IotThingItem>>
    fun getThingItems(thing: IotThingItem): Single<List<IotItemItem>>
    fun updateThing(thing: IotThingItem): Completable
    fun provisionThing(iotDevice: IotDevice): Single<IotThingItem>
    fun registerItems(thing: IotThingItem, items: List<IotItem>): Single<List<IotItemItem>>

    fun observeThingUpdates(thingIds: List<String>? = null): Observable<Unit>
    fun getConnections(thingIds: List<String>? = null): Single<List<ConnectionItem>>

    suspend fun publishSenML(topic: String, senmlPack: SenMLPack, retained: Boolean = false): Unit

    companion object {
        /**
         * Shared, mutable holder for an implementation that stays null until something assigns it,
         * so callers must check it before use.
         */
        var instance: IotControllerInterface? = null
    }
}
