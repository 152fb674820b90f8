/*
 * Closed set of three states: Loaded with a RawEventItem, Unavailable, or Loading.
 */
package com.talnemex.v3.items

sealed class EpgInfo {
    data class Loaded(val event: RawEventItem) : EpgInfo()
    object Unavailable : EpgInfo()
    object Loading : EpgInfo()
}
