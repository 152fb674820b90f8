/*
 * Holds only the id of an item that a device publishes through sendItems.
 */
package com.talnemex.iot.interfaces.device

class IotItem (val id: String) {

}
