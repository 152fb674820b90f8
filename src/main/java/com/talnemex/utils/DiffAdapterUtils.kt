/*
 * Builds DiffAdapter instances for three layouts by passing the given Router into each creator.
 */
package com.talnemex.utils

import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.v3.navigation.Router

object DiffAdapterUtils {

    /**
     * Only this variant takes extra registrations, which run on the factory builder; the empty
     * default adds none.
     */
    fun createSegmentsAdapter(
        router: Router,
        alsoRegister: DiffAdapterFactory.Builder<Unit>.() -> Unit = {}
    ) = DiffAdapter.create(SegmentsAdapterCreator(router, alsoRegister))

    fun createVerticalGridAdapter(
        router: Router
    ) = DiffAdapter.create(VerticalGridCreator(router))

    fun createHorizontalAdapter(
        router: Router
    ) = DiffAdapter.create(HorizontalCreator(router))
}
