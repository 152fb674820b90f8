/*
 * Single-choice selection whose options are years, each shown as text from UiDateHelper.getYear.
 */
package com.talnemex.v3.view

import com.talnemex.utils.UiDateHelper
import java.util.Calendar

class YearSelectionView(viewContext: ViewContext) : SingleChoiceSelectionView<Int>(viewContext) {
    override fun optionToText(option: Int): String {
        val calendar = Calendar.getInstance()
        // Month 0 is January, so the date is January 1 of that year.
        calendar.set(option, 0, 1)
        return UiDateHelper.getYear(calendar.time)
    }
}
