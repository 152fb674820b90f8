/*
 * Gives the UI one entry point to the IoT layer. It links profile changes to the IoT user, builds
 * the smart-home pages when the user is authorised, and merges thing updates, hardware devices and
 * cached models into LocalThingItem lists. It also turns widget taps into SenML actions. Each
 * manager comes from an optional interface instance. When one is absent, each method falls back to
 * an empty result, a single null emission or a no-op.
 */
package com.talnemex.features.iot

import android.content.res.Resources
import android.graphics.Color
import com.talnemex.app.Page
import com.talnemex.app.TvApplication
import com.talnemex.baselib.parcelables.IImageBase
import com.talnemex.cache.ProfileCache
import com.talnemex.iot.interfaces.IotControllerInterface
import com.talnemex.iot.interfaces.IotDeviceManagerInterface
import com.talnemex.iot.interfaces.IotSensorManagerInterface
import com.talnemex.iot.interfaces.IotUserManagerInterface
import com.talnemex.iot.interfaces.items.ConnectionItem
import com.talnemex.iot.interfaces.items.Image
import com.talnemex.iot.interfaces.items.IotItemItem
import com.talnemex.iot.interfaces.items.IotThingItem
import com.talnemex.iot.interfaces.items.IotUserItem
import com.talnemex.iot.interfaces.items.LocalThingItem
import com.talnemex.iot.interfaces.items.ScreenItem
import com.talnemex.iot.interfaces.items.SensorStateItem
import com.talnemex.iot.interfaces.items.ThingState
import com.talnemex.iot.interfaces.items.WidgetItem
import com.talnemex.iot.interfaces.items.WidgetWithSensorItem
import com.talnemex.iot.interfaces.senml.ActionSenMLCreator
import com.talnemex.kotlin.extensions.core.toInt
import com.talnemex.kotlin.extensions.rx.toFlow
import com.talnemex.lib.R
import com.talnemex.utils.Log
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.dto.ImageDto
import com.talnemex.v3.items.PageBlockItem
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.items.ProfileItem
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx1.await
import rx.Completable
import rx.Observable
import rx.Single

/**
 * Copies the IoT image's type, url and size into an ImageDto so the v3 live-preview factory can
 * build it.
 */
fun Image.toLivePreview(): IImageBase? =
    com.talnemex.v3.items.Image.livePreview(ImageDto(type, url, width, height))

object IotManager {

    // These four instances may be null. Every method checks the ones it uses before touching them.
    private val sensorManager: IotSensorManagerInterface? =  IotSensorManagerInterface.getInstance()
    private val userManager: IotUserManagerInterface? = IotUserManagerInterface.getInstance()
    private val controller: IotControllerInterface? = IotControllerInterface.getInstance()
    private val iotDeviceManager: IotDeviceManagerInterface? = IotDeviceManagerInterface.getInstance()

    // The colour widget cycles through these in order. The value after the last one wraps back to
    // the first.
    private val colorsPool = listOf(
            Color.BLUE,
            Color.GREEN,
            Color.RED,
            Color.YELLOW,
            Color.WHITE,
            Color.CYAN
    )

    // There is no cache without a user manager, so getModels then returns null. Models are cached
    // for 60 minutes (3,600,000 ms), and a failed request yields an empty list rather than an
    // error.
    private val modelsCache = userManager?.let {
        RxSingleCache(
                cacheTimeRealTime = TimeUnit.MINUTES.toMillis(60),
                singleBuilder = {
                    it.models.onErrorReturn { emptyList() }
                }
        )
    }

    // This must stay declared above climatePage and smartHomePage. Their initialisers call
    // resources while the object is being built, and a lazy delegate declared below them would not
    // exist yet.
    val resources: Resources by lazy {
        TvApplication.getInstance().resources
    }

    private val climatePage =
            PageItem.createBuiltInPage(
                    Page.CLIMATE,
                    Page.CLIMATE,
                    Page.CLIMATE,
                    resources.getString(R.string.nav_menu_smart_devices),
                    R.drawable.ic_icon_art_house
            )

    private val smartHomePage =
            PageItem.createBuiltInPage(
                    Page.SMART_HOME,
                    Page.SMART_HOME,
                    Page.SMART_HOME,
                    resources.getString(R.string.nav_menu_smart_home),
                    R.drawable.ic_icon_blog2
            )

    // Each call starts its own collector in a new scope. collectLatest cancels a pending user
    // update when a newer profile arrives.
    fun bind() {
        CoroutineScope(Dispatchers.Default).launch {
            ProfileCache.observeCurrentProfile()
                    .toFlow()
                    .collectLatest { profile ->
                        updateIotUser(profile)?.await()
                    }
        }
    }

    fun getIotUser() = userManager?.getUser()

    fun getModels() = modelsCache?.get()

    private fun updateIotUser(profile: ProfileItem?): Completable? {
        // Keeps only the digits of a non-blank phone number, so "+12-34" becomes "1234". A null
        // profile, null phone or blank phone sends a null user to updateUser.
        val iotUser = profile?.phone?.takeIf { it.isNotBlank() }?.replace(Regex("[^0-9]"), "")
                ?.let { IotUserItem.fromSimpleName(it) }
        return userManager?.updateUser(iotUser)
    }

    fun observeIotPages(): Observable<List<PageItem>> {
        // When the auth stream emits true, the climate and smart-home pages are emitted; when it
        // emits false, an empty list is emitted. Without a user manager, a single empty list is
        // emitted.
        return userManager?.observeUserAuth()?.map {
            if (it) listOfNotNull(climatePage, smartHomePage) else emptyList()
        } ?: Observable.just(emptyList())
    }

    fun inventAction(widget: WidgetWithSensorItem) {
        if (controller == null) return
        CoroutineScope(Dispatchers.Default).launch {
            // Actions are published to "channels/<channelId>/messages/actions" for the widget's
            // channel.
            val channel = "channels/${widget.widget.channelId}/messages/actions"
            val value = widget.sensor.value ?: return@launch
            val id = widget.sensor.item.id
            // The branches are checked in order, so an id containing both "relay" and "color" is
            // toggled. "trigger" and "relay" match ignoring case, while "color" and "brightness"
            // match case-sensitively.
            val senML = when {
                id.contains("trigger", true)
                        || id.contains("relay", true) -> {
                    // Sends the Boolean "current value is zero" converted with toInt, toggling the
                    // switch relative to its present value.
                    ActionSenMLCreator.create(listOf(Triple(widget.sensor.item.id, (value.toInt() == 0).toInt(), 0L)))
                }
                id.contains("color") -> {
                    // If the value is GREEN (index 1), the next value is RED (index 2). CYAN
                    // (index 5) gives 6, which is outside 0..5, so BLUE is used. A value not in
                    // the pool gives indexOf -1 + 1 = 0, also BLUE.
                    val nextIndex = colorsPool.indexOf(value.toInt()) + 1
                    val nextValue = if (nextIndex in 0..colorsPool.lastIndex) colorsPool[nextIndex] else colorsPool.first()
                    ActionSenMLCreator.create(listOf(Triple(id, nextValue, 0L)))
                }
                id.contains("brightness") -> {
                    // A non-zero value passes 100 then 0, and zero passes 0 then 100. Both use a
                    // duration of 1000 ms.
                    ActionSenMLCreator.createSmooth(
                            widget.sensor.item.id,
                            if (value.toInt() != 0) 100 else 0,
                            if (value.toInt() != 0) 0 else 100,
                            TimeUnit.SECONDS.toMillis(1)
                    )
                }
                else -> null
            }
            // Ids matching no branch, and sensors with a null value, publish nothing.
            senML ?: return@launch
            controller?.publishSenML(channel, senML)
        }
    }

    fun loadSensorsCollection(connection: ConnectionItem, collectionTitle: String): Observable<CollectionWithSensors> {
        Log.d(this, "Request Load sensors collection channel-${connection.channelId}")
        // The sensor manager is queried with the thingId/channelId pair. The resulting collection
        // uses the channelId as its id and the caller's title as its name.
        return sensorManager?.sensorsWithValues(connection.thingId to connection.channelId)
                ?.map { sensors ->
                    CollectionWithSensors(
                            connection.channelId,
                            collectionTitle,
                            sensors
                    )
                } ?: Observable.just(null as CollectionWithSensors?)
    }

    // intervalSec defaults to 60. Without a sensor manager, a single null is emitted.
    fun loadEventValues(thingChannel: Pair<String, String>, sensor: IotItemItem,
                        intervalSec: Long = 60): Observable<SensorStateItem> {
        return sensorManager?.collectEventValues(thingChannel, sensor, intervalSec)?.map {
            it
        } ?: Observable.just(null as SensorStateItem?)
    }

    // requestChart and intervalSec are passed straight to collectItemValues, with defaults of true
    // and 60.
    fun loadSensorValues(thingChannel: Pair<String, String>, sensor: IotItemItem,
                                 requestChart: Boolean = true,
                                 intervalSec: Long = 60): Observable<SensorStateItem> {
        return sensorManager?.collectItemValues(thingChannel, sensor, requestChart, intervalSec)?.map {
            it
        } ?: Observable.just(null as SensorStateItem?)
    }

    private fun observeConnections(): Observable<List<ConnectionItem>> {
        controller ?: return Observable.just(emptyList())
        userManager ?: return Observable.just(emptyList())
        // startWith(Unit) loads the connections once immediately. They are then reloaded on every
        // thing update.
        return controller.observeThingUpdates()
                .startWith(Unit)
                .flatMapSingle { userManager.connections() }
    }

    // Emits null whenever no thing in the current list has this id.
    fun observeThing(id: String) =
        observeThings().map { list ->
            list.firstOrNull { it.thing.id == id }
        }

    private fun observeThings(): Observable<List<LocalThingItem>> {
        iotDeviceManager ?: return Observable.just(emptyList())
        controller ?: return Observable.just(emptyList())
        userManager ?: return Observable.just(emptyList())
        // startWith(Unit) lets combineLatest emit as soon as the device list arrives. After that,
        // each thing update or device change re-fetches the user's things and models.
        return Observable.combineLatest(
                controller.observeThingUpdates().startWith(Unit),
                iotDeviceManager.observeDevices()
        ) { _, devices ->
            devices
        }.flatMapSingle { devices ->
            userManager.things()
                    .flatMap { localThings ->
                        getModels()?.map { models ->
                            localThings.map { localThing ->
                                localThing to models.find { it.id == localThing.modelId }
                            }
                        }
                    }
                    .map { localThingModels ->
                        localThingModels.map { (thing, model) ->
                            LocalThingItem(thing, devices.find { it.hwId == thing.hardwareId }, model)
                        }
                    }
        }
    }

    fun observeDiscoveredThings() = observeThings().map { items ->
        items.filter { it.thing.state == ThingState.DISCOVERED }
    }

    fun getWidgets(screenId: String): Single<List<WidgetItem>> {
        return userManager?.getWidgets(screenId) ?: Single.just(emptyList())
    }

    fun getScreens(): Single<List<ScreenItem>> {
        return userManager?.screens ?: Single.just(emptyList())
    }

    // Leaves out things in the DISCOVERED and IGNORED states. observeDiscoveredThings keeps only
    // the DISCOVERED ones.
    fun observeMyThings(): Observable<List<LocalThingItem>> = observeThings().map { items ->
        items.filter {
            it.thing.state != ThingState.DISCOVERED && it.thing.state != ThingState.IGNORED
        }
    }

    fun updateThing(thingItem: IotThingItem) {
        // The returned Completable is subscribed without any handlers. Its result and errors are
        // not reported to the caller.
        controller?.updateThing(thingItem)?.subscribe()
    }

    private fun createBlocksSensorsPage(connections: List<ConnectionItem>): PageItem? {
        // Returns no page for an empty connection list. Otherwise it builds one sensor block per
        // connection, each labelled with its channelId.
        if (connections.isEmpty()) return null
        return PageItem.Blocks(
                PageItem.PageItemInfo(
                        "sensors",
                        "sensors",
                        resources.getString(R.string.nav_menu_climate)
                ),
                connections.map { connection ->
                    PageBlockItem.sensorBlock(
                            connection,
                            connection.channelId
                    )
                },
                false
        )
    }
}
