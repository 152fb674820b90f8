/*
 * Reports DRM only when the type is non-blank and differs from NO_DRM.
 */
package com.talnemex.data

data class DrmData(val type: String?, val license_server: String?) {
    companion object {
        val NO_DRM = "spbtvcas"
    }

    fun hasDrm(): Boolean = !type.isNullOrBlank() && type != NO_DRM
}
