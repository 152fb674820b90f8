/*
 * Pairs its own id with a nested ItemWithNameDto held in product.
 */
package com.talnemex.v3.dto

class NestedProductDto(
    val id: String,
    val product: ItemWithNameDto
)
