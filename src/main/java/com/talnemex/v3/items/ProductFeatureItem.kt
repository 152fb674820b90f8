/*
 * Serializable value with a product feature's optional name and icon, built from a feature DTO.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.ProductFeatureDto

import java.io.Serializable

data class ProductFeatureItem(val name: String?,
                              val icon: Image?) : Serializable {
    companion object {
        /**
         * Copies the name unchanged and takes the icon from the DTO's images through Image.icon.
         */
        fun fromDto(dto: ProductFeatureDto) = ProductFeatureItem(
                name = dto.name,
                icon = Image.icon(dto.images)
        )
    }
}
