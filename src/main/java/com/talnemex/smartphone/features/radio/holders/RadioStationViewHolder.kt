/*
 * Binds a RadioStation into a list row. The logo goes to the cover image and the name to its text
 * view. The info line shows the genres, or the description when there are none. The marker is
 * always hidden.
 */
package com.talnemex.smartphone.features.radio.holders

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.features.radio.RadioStation
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.widgets.AutoResizeTextView
import com.talnemex.widgets.BaseImageView
import com.talnemex.baselib.parcelables.IImageBase

class RadioStationViewHolder(itemView: View, onItemClick: ((RadioStation) -> Unit)?) : TypedViewHolder<RadioStation>(itemView, onItemClick) {
    private val cover: BaseImageView = itemView.findViewById(R.id.cover)
    private val name: TextView = itemView.findViewById(R.id.name)
    private val markerView: AutoResizeTextView = itemView.findViewById(R.id.marker)
    private val info: TextView = itemView.findViewById(R.id.info)

    override fun bind(item: RadioStation) {
        cover.setImageEntity(item.logo)
        name.text = item.name

        // joinToString uses its default ", " separator. An empty genre list gives an empty string,
        // which is blank, so the description is shown instead.
        info.text = item.genres.joinToString().takeIf { it.isNullOrBlank().not() } ?: item.description
        markerView.setVisible(false)
    }
}
