/*
 * Reads and writes Android system properties by reflection on android.os.SystemProperties, which
 * is looked up once when the object loads. Every failure is logged and swallowed.
 */
package com.talnemex.libdeviceutils

import com.talnemex.utils.Log

object SystemProperties {

    /**
     * Null when the class cannot be loaded, which makes set do nothing.
     */
    private val SP = getSystemPropertiesClass()

    @JvmStatic
    fun set(key: String, value: String) {
        try {
            SP?.getMethod("set", String::class.java, String::class.java)?.invoke(null, key, value)
        } catch (e: Exception) {
            Log.e(this, e)
        }
    }

    @JvmStatic
    fun get(key: String, def: String): String {
        return try {
            // With SP null the call yields null, so the String cast throws and the catch returns
            // def.
            SP?.getMethod("get", String::class.java, String::class.java)?.invoke(null, key, def) as String
        } catch (e: Exception) {
            Log.e(this, e)
            return def
        }
    }

    private fun getSystemPropertiesClass(): Class<*>? {
        var cl: Class<*>? = null
        try {
            cl = Class.forName("android.os.SystemProperties")
        } catch (ignore: ClassNotFoundException) {
        }
        return cl
    }
}
