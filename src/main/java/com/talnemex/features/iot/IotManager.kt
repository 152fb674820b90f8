package com.talnemex.features.iot

import com.talnemex.iot.interfaces.items.Image
import com.talnemex.v3.dto.ImageDto
import com.talnemex.baselib.parcelables.IImageBase

/**
 * Copies type, url and size into an ImageDto for livePreview. The result is nullable.
 */
fun Image.toLivePreview(): IImageBase? =
    com.talnemex.v3.items.Image.livePreview(ImageDto(type, url, width, height))
