/*
 * One offline state plus one connected value per network transport.
 */
package com.talnemex.connectivity

enum class ConnectionStatus {
    DISCONNECTED,
    CONNECTED_MOBILE,
    CONNECTED_WIFI,
    CONNECTED_ETHERNET,
    CONNECTED_OTHER,
}
