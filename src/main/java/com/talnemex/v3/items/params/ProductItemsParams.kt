/*
 * Serializable paging arguments for a product's items: offset 0, limit 30 by default.
 */
package com.talnemex.v3.items.params

import java.io.Serializable

data class ProductItemsParams(val productId: String, val offset: Int = 0, val limit: Int = 30) : Serializable
