package com.talnemex.iot.interfaces

import com.talnemex.iot.interfaces.items.ConnectionItem
import com.talnemex.iot.interfaces.items.IotControllerItem
import com.talnemex.iot.interfaces.items.IotThingItem
import com.talnemex.iot.interfaces.items.IotThingModelItem
import com.talnemex.iot.interfaces.items.IotUserItem
import com.talnemex.iot.interfaces.items.ScreenItem
import com.talnemex.iot.interfaces.items.WidgetItem
import rx.Completable
import rx.Observable
import rx.Single

/**
 * User account contract; most data calls return Single, while auth state is an Observable stream.
 */
interface IotUserManagerInterface {

    /**
     * Returns user authorization state
     */
    fun observeUserAuth(): Observable<Boolean>

    /**
     * Returns current iot user
     */
    fun getUser(): IotUserItem?

    /**
     * Updates current iot user
     */
    fun updateUser(user: IotUserItem?): Completable

    /**
     * Returns thing channels (connections) for current user
     */
    fun connections(): Single<List<ConnectionItem>>

    /**
     * Returns all things for a user
     */
    fun things(): Single<List<IotThingItem>>

    /**
     * Returns thing item by id
     */
    fun getThing(thingId: String): Single<IotThingItem>

    /**
     * Returns all controllers for user
     */
    fun controllers(): Single<List<IotControllerItem>>

    /**
     * Requests controller by device id and model id
     */
    fun controller(deviceId: String, modelId: String): Single<IotControllerItem>

    /**
     * Returns all models for user
     */
    fun getModels(): Single<List<IotThingModelItem>>

    /**
     * Returns user dashboard screens
     */
    fun getScreens(): Single<List<ScreenItem>>

    /**
     * Returns user screen widgets
     */
    fun getWidgets(screenId: String): Single<List<WidgetItem>>

    /**
     * Holds the active implementation; null until one is assigned, and any caller may replace it.
     */
    companion object {
        var instance: IotUserManagerInterface? = null
    }
}
