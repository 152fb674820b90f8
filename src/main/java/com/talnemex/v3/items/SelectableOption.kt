/*
 * Bundles a list of options, the current choice and a change callback.
 */
package com.talnemex.v3.items

data class SelectableOption<T>(
    val selected: T? = null,
    val options: List<T>,
    val change: (T) -> Unit
)
