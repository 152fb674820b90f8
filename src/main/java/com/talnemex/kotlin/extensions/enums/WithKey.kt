package com.talnemex.kotlin.extensions.enums

/**
 * An enum constant with the string key it has on the wire.
 */
interface WithKey {
    /**
     * The other side knows only this key, so it must not change once in use.
     */
    val key: String
}
