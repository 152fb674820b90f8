/*
 * Base class for a connected device that exposes its connection state, its item list and its
 * incoming packages as RxJava streams, and runs named actions from a SenML pack. Each stream is
 * backed by a BehaviorSubject, so a new subscriber first gets the latest value. sendItems marks
 * the device connected before it publishes the items. Subclasses override the request and send
 * hooks, which do nothing by default, and register handlers in actions.
 */
package com.talnemex.iot.interfaces.device

import com.talnemex.iot.interfaces.device.messages.IMessageToDevice
import com.talnemex.iot.interfaces.device.packages.IotDeviceInfoPackage
import com.talnemex.iot.interfaces.device.packages.IotPackage
import com.talnemex.iot.interfaces.senml.SenMLPack
import com.talnemex.utils.Log
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import rx.Observable
import rx.subjects.BehaviorSubject

abstract class IotDevice(
    val connectionType: IotDeviceConnectionType,
    val type: IotDeviceType = IotDeviceType.DEFAULT,
    val model: String,
    val hwId: String
) {
    /**
     * Handlers keyed by record name; handleActionsPack skips records whose name has no entry here.
     */
    protected val actions = mutableMapOf<String, (Any) -> Unit>()
    var info: IotDeviceInfoPackage? = null

    /**
     * Starts at false, so observeConnection reports disconnected until sendItems pushes true.
     */
    protected val connectionObservable = BehaviorSubject.create<Boolean>(false)
    protected val itemsSubject = BehaviorSubject.create<List<IotItem>>()
    protected val iotDataSubject = BehaviorSubject.create<IotPackage>()

    val iotPackageObservable: Observable<IotPackage>
        get() = iotDataSubject

    /**
     * Repeated values are dropped, so calling sendItems many times reports connected only once.
     */
    fun observeConnection() = connectionObservable.distinctUntilChanged()

    fun observeItems(): Observable<List<IotItem>> = itemsSubject

    inline fun <reified T : IotPackage> observeIotPackages() = iotPackageObservable.filter { it is T }.map { it as T }

    /**
     * Completes with the first package of type T, which can be the one the subject already holds.
     */
    inline fun <reified T : IotPackage> observeSingleIotPackage() = iotPackageObservable.filter { it is T }.map { it as T }.first().toSingle()

    fun sendItems(items: List<IotItem>) {
        connectionObservable.onNext(true)
        itemsSubject.onNext(items)
    }

    open fun requestSensorsData() {}

    open fun requestInfo() {}

    open fun sendMessage(messageToDevice: IMessageToDevice) {}

    /**
     * coroutineScope suspends until every launched record finishes, and the records wait side by
     * side, so a record with time 1.5 fires after 1500 ms and one with no time fires at once; a
     * record with no value is skipped.
     */
    suspend fun handleActionsPack(pack: SenMLPack) {
        coroutineScope {
            Log.d(this, "handleActionsPack pack: ${pack.toDto()}")
            pack.records.forEach { record ->
                launch {
                    // record time is given in seconds
                    delay(((record.time?.toDouble() ?: 0.0) * 1000).toLong())
                    record.value?.let { actions[record.name]?.invoke(it) }
                }
            }
        }
    }
}
