/*
 * Device categories, each carrying a lowercase string value.
 */
package com.talnemex.v3.utils

enum class DeviceType(val value: String) {
    MOBILE("mobile"),
    TABLET("tablet"),
    STB("stb"),
    SMARTTV("smarttv"),
    OTHER("other")
}
