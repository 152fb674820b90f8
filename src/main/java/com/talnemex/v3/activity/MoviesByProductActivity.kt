/*
 * Supplies a single GetMoviesByProductInteractor to ProductItemsActivityBase, built with the
 * activity and returned on every call.
 */
package com.talnemex.v3.activity

import com.talnemex.v3.interactors.products.GetMoviesByProductInteractor

class MoviesByProductActivity: ProductItemsActivityBase() {

    private val interactor = GetMoviesByProductInteractor()

    override fun getInteractor() = interactor

}
