/*
 * Fills three fixed text views with a news item's title, date label and HTML body, the body parsed
 * into spanned text.
 */
package com.talnemex.v3.holders

import android.view.View
import android.widget.TextView
import com.talnemex.kotlin.extensions.core.toSpannedHtml
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.smartphone.R
import com.talnemex.v3.contracts.PlayerScreen
import com.talnemex.v3.items.ProductItem

class PlayerNewsDetailsHolder(rootView: View) {
    private val title = rootView.findViewById<TextView>(R.id.title)
    private val date = rootView.findViewById<TextView>(R.id.date)
    private val body = rootView.findViewById<TextView>(R.id.body)

    /**
     * With null content every field receives null; the body text is set directly, while title and
     * date go through setTextOrHide.
     */
    fun renderContent(content: PlayerScreen.Content.News?, products: List<ProductItem>) {
        body.text = content?.item?.bodyHtml?.toSpannedHtml()
        date.setTextOrHide(content?.item?.dateLabel)
        title.setTextOrHide(content?.item?.title)
    }
}
