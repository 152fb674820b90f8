/*
 * An id and a display name for one selectable filter choice.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import java.io.Serializable

data class FilterOptionItem(
    override val id: String,
    val name: String
) : WithId, Serializable
