/*
 * Binds one purchase into a list row: its content's preview image and title, a subtitle, and an
 * expiration text that the purchase builds from resources. The four views are looked up once at
 * construction and reused on every bind, while the click callback is passed to TypedViewHolder.
 */
package com.talnemex.smartphone.screens.purchases

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.features.purchases.Purchase
import com.talnemex.smartphone.R
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.widgets.BaseImageView

class PurchaseViewHolder(
    itemView: View,
    onItemClick: (Purchase) -> Unit
) : TypedViewHolder<Purchase>(itemView, onItemClick) {
    private val preview: BaseImageView = itemView.findViewById(R.id.preview)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val subtitle: TextView = itemView.findViewById(R.id.subtitle)
    private val expiration: TextView = itemView.findViewById(R.id.expiration)

    override fun bind(item: Purchase) {
        item.content.let {
            preview.setImageEntity(it.preview)
            title.text = it.title
            // Season content shows its number through the season_number string, for example number
            // 3 passed as "3"; any other content shows the purchase's genre instead.
            subtitle.text = if (it is ContentToPurchase.Season) resources.getString(
                    R.string.season_number,
                    it.number.toString()
                ) else item.genre
        }
        expiration.text = item.createExpirationText(resources)
    }
}
