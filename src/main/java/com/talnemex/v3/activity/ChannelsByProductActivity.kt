/*
 * Lists a product's channels through the product-items base screen.
 */
package com.talnemex.v3.activity

import com.talnemex.v3.interactors.products.GetChannelsByProductInteractor

class ChannelsByProductActivity : ProductItemsActivityBase() {
    override fun getInteractor() = GetChannelsByProductInteractor()
}
