/*
 * The view shows filter options with the current selections; the presenter receives applied
 * filters.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.items.FilterOptions

import java.io.Serializable

object Filter {

    interface View {
        fun showState(state: State)
    }

    interface Presenter {
        fun applyFilters(filters: ContentFilters)
    }

    /**
     * Implements Serializable, so both field types must also be serializable for Java
     * serialization to succeed.
     */
    data class State(
            val options: FilterOptions,
            val filters: ContentFilters
    ) : Serializable
}
