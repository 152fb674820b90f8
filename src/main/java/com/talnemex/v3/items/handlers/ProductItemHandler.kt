/*
 * Callback contract for clicks on a product item and its price.
 */
package com.talnemex.v3.items.handlers

import com.talnemex.v3.items.ProductItem

interface ProductItemHandler {
    fun onProductClick(item: ProductItem)
    fun onPriceClick(item: ProductItem)
}
