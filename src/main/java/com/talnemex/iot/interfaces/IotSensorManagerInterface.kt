package com.talnemex.iot.interfaces

import com.talnemex.iot.interfaces.items.ChartPointItem
import com.talnemex.iot.interfaces.items.IotItemItem
import com.talnemex.iot.interfaces.items.MessageItem
import com.talnemex.iot.interfaces.items.SensorStateItem
import rx.Observable

/**
 * interface for data control
 * get values, request values, get active sensors
 */
interface IotSensorManagerInterface {

    /**
     * Get active sensors (with values ) for thing
     * Returns observable with active sensors only,
     * updated after every sensor value
     * @param thingChannel thingId, channelId
     * @param requestChart request chart values
     * @param intervalSec period to load data, seconds
     */
    fun sensorsWithValues(thingChannel: Pair<String, String>,
                          requestChart: Boolean = true,
                          intervalSec: Long = 60): Observable<List<SensorStateItem>>

    /**
     * Collect value for item from server
     * returns observable with item state if received
     * @param thingChannel thingId, channelId
     * @param item collect value target
     * @param requestChart request chart history
     * @param intervalSec period to load data, seconds
     */
    fun collectItemValues(thingChannel: Pair<String, String>,
                          item: IotItemItem,
                          requestChart: Boolean,
                          intervalSec: Long): Observable<SensorStateItem>


    /**
     * List form of collectItemValues: same thingChannel, chart flag and interval, applied to every
     * item, emitting their states together.
     */
    fun collectListItemsValues(thingChannel: Pair<String, String>,
                               items: List<IotItemItem>,
                               requestChart: Boolean,
                               intervalSec: Long): Observable<List<SensorStateItem>>
    /**
     * Listen for item values start activity
     * returns observable with item state if received
     * @param thingChannel thingId, channelId
     * @param item collect value target
     * @param intervalSec period to load data, seconds
     */
    fun collectEventValues(thingChannel: Pair<String, String>,
                           item: IotItemItem,
                           intervalSec: Long): Observable<SensorStateItem>

    /**
     * Listen for item values
     * returns observable with item state if received
     * @param thingChannel thingId, channelId
     * @param item collect value target
     * @param intervalSec period to load data, seconds
     */
    fun observeItemValue(thingChannel: Pair<String, String>,
                         item: IotItemItem,
                         intervalSec: Long): Observable<MessageItem>

    /**
     * Chart history for one item over intervalSec seconds; the pair is thingId then channelId, as
     * elsewhere in this interface.
     */
    fun observeChartData(thingChannel: Pair<String, String>,
                         item: IotItemItem,
                         intervalSec: Long): Observable<List<ChartPointItem>>

    /**
     * Nullable and mutable, so callers must handle null until an implementation is assigned; the
     * same applies to each interface's instance here.
     */
    companion object {
        var instance: IotSensorManagerInterface? = null
    }
}
