/*
 * Reuses the product items screen, feeding it a series-by-product interactor created once per
 * activity.
 */
package com.talnemex.v3.activity

import com.talnemex.v3.interactors.products.GetSeriesByProductInteractor

class SeriesByProductActivity : ProductItemsActivityBase() {
    override fun getInteractor() = interactor
    private val interactor = GetSeriesByProductInteractor()
}
