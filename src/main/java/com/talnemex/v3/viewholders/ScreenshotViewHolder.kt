/*
 * Shows an Image item in the poster view; this holder gets no click callback from its constructor.
 */
package com.talnemex.v3.viewholders

import android.view.View
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.items.Image
import com.talnemex.widgets.BaseImageView

class ScreenshotViewHolder(itemView: View) : TypedViewHolder<Image>(itemView) {
    private val image: BaseImageView = itemView.findViewById(R.id.poster)

    override fun bind(item: Image) {
        image.setImageEntity(item)
    }
}
