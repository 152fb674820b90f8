/*
 * Binds the settings footer row. It shows the selected quality, shows one of two Wi-Fi labels and
 * sets the switch. Quality taps and switch changes go out through the constructor callbacks.
 */
package com.talnemex.smartphone.screens.downloads.settings

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R

class DownloadsSettingsFooterViewHolder(
    itemView: View,
    onQualitySelectionClick: () -> Unit,
    selectWiFiOnly: (Boolean) -> Unit
) : TypedViewHolder<DownloadsSettingsFooter>(itemView) {

    private val downloadQualityContainer: LinearLayout =
        itemView.findViewById(R.id.downloadQualityContainer)
    private val downloadQualityLabel: TextView =
        itemView.findViewById(R.id.downloadQualityLabel)
    private val wifiOnlyLabelDisabled: TextView =
        itemView.findViewById(R.id.wifiOnlyLabelDisabled)
    private val wifiOnlyLabelEnabled: TextView =
        itemView.findViewById(R.id.wifiOnlyLabelEnabled)
    private val wifiOnlySwitch: SwitchCompat =
        itemView.findViewById(R.id.wifiOnlySwitch)

    init {
        downloadQualityContainer.setOnClickListener { onQualitySelectionClick() }
        // Setting isChecked in bind can also fire this listener. Comparing against the bound
        // item's wifiOnly drops those echoes. Example: the bound item has wifiOnly=false and the
        // user turns the switch on, so true differs and selectWiFiOnly(true) runs. Before any bind
        // the item is null, so every change passes.
        wifiOnlySwitch.setOnCheckedChangeListener { _, isChecked ->
            item.takeIf { isChecked != it?.wifiOnly }?.run { selectWiFiOnly(isChecked) }
        }
    }

    override fun bind(item: DownloadsSettingsFooter) {
        // Only one of the two labels is visible at a time.
        wifiOnlyLabelDisabled.setVisible(!item.wifiOnly)
        wifiOnlyLabelEnabled.setVisible(item.wifiOnly)
        wifiOnlySwitch.isChecked = item.wifiOnly
        downloadQualityLabel.setText(item.quality.titleRes)
    }
}
