/*
 * Builds Bundle objects from key-value pairs by picking a typed put call from each value's runtime
 * type. Both withArguments overloads, one for platform fragments and one for support fragments,
 * set that bundle as the fragment's arguments. They return the same fragment, so the call can be
 * chained after construction.
 */
package com.talnemex.kotlin.extensions.utils

import android.app.Fragment
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

fun <T : Fragment> T.withArguments(vararg params: Pair<String, Any?>): T {
    // A new bundle is assigned, so any arguments set earlier are replaced rather than merged.
    arguments = bundleOf(*params)
    return this
}

fun <T : android.support.v4.app.Fragment> T.withArguments(vararg params: Pair<String, Any?>): T {
    arguments = bundleOf(*params)
    return this
}

/**
 * Creates a [Bundle] from the given key-value pairs.
 */
fun bundleOf(vararg params: Pair<String, Any?>) = Bundle().apply {
    // Pairs are written in order, so when a key repeats, the value of its last pair is the one
    // kept.
    params.forEach { (key, value) ->
        when (value) {
            // A null value still stores its key, as a null serializable, so the key is present but
            // reads back as null.
            null -> putSerializable(key, value as? Serializable)
            is Boolean -> putBoolean(key, value)
            is Byte -> putByte(key, value)
            is Char -> putChar(key, value)
            is Short -> putShort(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is Double -> putDouble(key, value)
            is String -> putString(key, value)
            is CharSequence -> putCharSequence(key, value)
            is Parcelable -> putParcelable(key, value)
            is Serializable -> putSerializable(key, value)
            is BooleanArray -> putBooleanArray(key, value)
            is ByteArray -> putByteArray(key, value)
            is CharArray -> putCharArray(key, value)
            is DoubleArray -> putDoubleArray(key, value)
            is FloatArray -> putFloatArray(key, value)
            is IntArray -> putIntArray(key, value)
            is LongArray -> putLongArray(key, value)
            is Array<*> -> when {
                Parcelable::class.java.isAssignableFrom(value::class.java.componentType) -> putParcelableArray(key, value as Array<Parcelable>)
                CharSequence::class.java.isAssignableFrom(value::class.java.componentType) -> putCharSequenceArray(key, value as Array<CharSequence>)
                String::class.java.isAssignableFrom(value::class.java.componentType) -> putStringArray(key, value as Array<String>)
                else -> throw Exception("Unsupported bundle component (${value::class.java})")
            }
            is ShortArray -> putShortArray(key, value)
            is Bundle -> putBundle(key, value)
            else -> throw Exception("Unsupported bundle component (${value::class.java})")
        }
    }
}

private inline fun <reified T : Serializable> Bundle?.getTypedSerializable(key: String) = this?.getSerializable(key) as? T
