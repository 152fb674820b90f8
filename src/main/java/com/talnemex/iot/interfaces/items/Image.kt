/*
 * Describes an image by type and URL, sized 1000 by 500 unless the caller gives width and height.
 */
package com.talnemex.iot.interfaces.items

class Image(
    val type: String,
    val url: String,
    val width: Int = 1000,
    val height: Int = 500
) {
    companion object
}
