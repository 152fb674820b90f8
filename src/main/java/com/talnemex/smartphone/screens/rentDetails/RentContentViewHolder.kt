/*
 * Binds one purchasable content row into a title view and a subtitle view, both looked up once
 * when the holder is created.
 */
package com.talnemex.smartphone.screens.rentDetails

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.v3.items.ContentToPurchase

class RentContentViewHolder(itemView: View) : TypedViewHolder<ContentToPurchaseWrapper>(itemView) {

    private val title: TextView = itemView.findViewById(R.id.title)
    private val subtitle: TextView = itemView.findViewById(R.id.subtitle)

    override fun bind(item: ContentToPurchaseWrapper) {
        val content = item.content
        // Seasons show their number in the title and the series name below it. Any other content
        // shows its own title and hides the subtitle, so a recycled row never keeps a subtitle
        // from an earlier season.
        if (content is ContentToPurchase.Season) {
            title.text = resources.getString(R.string.season_number, content.number.toString())
            subtitle.run {
                text = content.seriesTitle
                setVisible(true)
            }
        } else {
            title.text = content.title
            subtitle.setVisible(false)
        }
    }
}
