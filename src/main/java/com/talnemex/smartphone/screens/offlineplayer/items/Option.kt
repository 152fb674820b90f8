/*
 * A list option whose diff id is its title, so options with equal titles count as one item.
 */
package com.talnemex.smartphone.screens.offlineplayer.items

import androidx.annotation.DrawableRes
import com.talnemex.difflist.WithId

data class Option(
    val title: String,
    val subtitle: String? = null,
    @DrawableRes val icon: Int? = null,
    val onClick: () -> Unit
) : WithId {
    override val id = title
}
