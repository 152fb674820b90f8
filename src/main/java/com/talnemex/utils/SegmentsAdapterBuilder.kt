/*
 * Adapter builder callback that registers no item types, leaving the builder unchanged.
 */
package com.talnemex.utils

import com.talnemex.difflist.DiffAdapterFactory

private object SegmentsAdapterBuilder : (DiffAdapterFactory.Builder<Unit>) -> Unit {
    override fun invoke(builder: DiffAdapterFactory.Builder<Unit>) {
    }
}
