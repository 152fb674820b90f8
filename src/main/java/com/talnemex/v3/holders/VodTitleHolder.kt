/*
 * Shows a BaseVodInfo item's name and original name in two text views, passing each value through
 * setTextOrHide on every update call.
 */
package com.talnemex.v3.holders

import android.view.View
import android.widget.TextView

import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.smartphone.R
import com.talnemex.v3.items.BaseVodInfo

class VodTitleHolder(itemView: View) {
    private val nameView: TextView = itemView.findViewById(R.id.name)
    private val originalNameView: TextView = itemView.findViewById(R.id.originalName)

    fun update(info: BaseVodInfo) {
        nameView.setTextOrHide(info.name)
        originalNameView.setTextOrHide(info.originalName)
    }
}
