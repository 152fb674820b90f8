/*
 * Gives the data-binding layout observable title and subtitle fields, plus three command sub-views
 * for the presenter. showTitles writes both texts and derives whether a subtitle exists.
 */
package com.talnemex.v3.view

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.text.TextUtils
import com.talnemex.v3.contract.GeoRestriction

class GeoRestrictionView(viewContext: ViewContext) : ObservableView<GeoRestriction.Presenter>(viewContext), GeoRestriction.View {
    override val reportProblemView: CommandView = CommandView(viewContext)
    override val signInView: CommandView = CommandView(viewContext)
    override val launchInternationalVersionView: CommandView = CommandView(viewContext)

    val title: ObservableField<CharSequence> = ObservableField()
    val subtitle: ObservableField<CharSequence> = ObservableField()
    val isSubtitleAvailable: ObservableBoolean = ObservableBoolean()

    override fun showTitles(title: CharSequence, subtitle: CharSequence) {
        this.title.set(title)
        this.subtitle.set(subtitle)
        // An empty or null subtitle sets this to false, which lets the binding hide the subtitle.
        isSubtitleAvailable.set(!TextUtils.isEmpty(subtitle))
    }
}
