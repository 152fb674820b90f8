/*
 * Binds a short audio show item to a list cell. It fills the cover image, name and description,
 * then hands the marker view to the item's own marker binding.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.items.ShortAudioshowItem
import com.talnemex.v3.items.bind
import com.talnemex.widgets.AutoResizeTextView
import com.talnemex.widgets.BaseImageView

class AudioShowViewHolder(itemView: View, onItemClick: ((ShortAudioshowItem) -> Unit)?) :
    TypedViewHolder<ShortAudioshowItem>(itemView, onItemClick) {
    /**
     * Views are looked up once here, so each bind only assigns values.
     */
    private val cover: BaseImageView = itemView.findViewById(R.id.cover)
    private val name: TextView = itemView.findViewById(R.id.name)
    private val markerView: AutoResizeTextView = itemView.findViewById(R.id.marker)
    private val info: TextView = itemView.findViewById(R.id.info)

    override fun bind(item: ShortAudioshowItem) {
        cover.setImageEntity(item.cover)
        name.text = item.name
        info.text = item.description
        item.marker.bind(markerView)
    }
}
