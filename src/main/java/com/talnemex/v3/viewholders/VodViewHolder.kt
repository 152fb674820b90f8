/*
 * Binds short VOD entries of any ShortVodItem subtype to a row. The class is open so subclasses
 * can reuse the protected name and genre views. Binding sets the title and genre, loads the poster
 * and two logos, and then styles an optional marker label.
 */
package com.talnemex.v3.viewholders

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.v3.items.ShortVodItem
import com.talnemex.widgets.BaseImageView

open class VodViewHolder<T : ShortVodItem>(itemView: View, onItemClick: (T) -> Unit) : TypedViewHolder<T>(itemView, onItemClick) {
    protected val name: TextView = itemView.findViewById(R.id.name)
    protected val firstGenre: TextView = itemView.findViewById(R.id.firstGenre)
    private val preview: BaseImageView = itemView.findViewById(R.id.preview)
    private val catalogLogo: BaseImageView = itemView.findViewById(R.id.catalogLogo)
    private val studioLogo: BaseImageView = itemView.findViewById(R.id.studioLogo)
    /**
     * Nullable because a layout may leave out this view. Every marker step below uses a safe call,
     * so rows without it still bind.
     */
    private val marker: TextView? = itemView.findViewById(R.id.marker)

    override fun bind(item: T) {
        name.text = item.name
        firstGenre.text = item.firstGenre
        preview.setImageEntity(item.poster)
        catalogLogo.setImageEntity(item.catalogLogo)
        studioLogo.setImageEntity(item.studioLogo)
        // All four marker steps run even when item.marker is null. They hide the label and set
        // null text, a transparent background and a transparent text color, so a recycled row
        // never keeps a stale marker.
        marker?.setVisible(item.marker != null)
        marker?.text = item.marker?.let { resources.getString(it.nameRes) }
        marker?.setBackgroundResource(item.marker?.backgroundRes ?: R.drawable.transparent)
        marker?.setTextColor(ContextCompat.getColor(itemView.context, item.marker?.textColorRes ?: android.R.color.transparent))
    }
}
