/*
 * Lists age restriction options in a single-choice selection, labelling each with its display
 * string for the activity, or with empty text when there is none.
 */
package com.talnemex.v3.view

import com.talnemex.v3.items.ContentAgeRestriction

class AgeRestrictionSelectionView(
        viewContext: ViewContext
) : SingleChoiceSelectionView<ContentAgeRestriction>(viewContext) {
    override fun optionToText(option: ContentAgeRestriction): String {
        return option.getDisplayString(activity) ?: ""
    }
}
