/*
 * FAQ tab view shows a list of question sections; the presenter is empty.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.QuestionSectionItem

object FaqTab {
    interface View {
        fun showSections(sections: List<QuestionSectionItem>)
    }

    interface Presenter
}
