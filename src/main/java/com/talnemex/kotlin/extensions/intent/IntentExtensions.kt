package com.talnemex.kotlin.extensions.intent

import android.content.Intent

import java.io.Serializable

/**
 * Get serializable value from intent by key as type T (unchecked cast). Returned null if the intent
 * or the value is null
 */
inline infix fun <T : Serializable> Intent?.getSerializable(key: String): T? {
    // Null for a null intent as well as for a missing key.
    val data = this?.getSerializableExtra(key)
    return if (data != null && data is Serializable) {
        // Unchecked: a value of the wrong type is not caught here but fails where the result is
        // used as T.
        data as T
    } else null
}

/**
 * Reified safe cast returns null rather than throwing when the stored value is not a T.
 */
private inline fun <reified T : Serializable> Intent?.getTypedSerializable(key: String): T? =
        if (this != null) getSerializableExtra(key) as? T else null
