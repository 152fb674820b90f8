/*
 * An item with an optional name and a non-null images list.
 */
package com.talnemex.v3.dto

data class ItemWithImagesDto(val name: String?, val images: List<ImageDto>)
