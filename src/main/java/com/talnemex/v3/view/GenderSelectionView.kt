/*
 * Single-choice picker for Gender values; an option whose display string is null is shown as empty
 * text.
 */
package com.talnemex.v3.view

import com.talnemex.v3.items.Gender

class GenderSelectionView(viewContext: ViewContext) : SingleChoiceSelectionView<Gender>(viewContext) {
    override fun optionToText(option: Gender): String {
        return option.getDisplayString(activity) ?: ""
    }
}
