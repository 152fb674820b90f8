/*
 * Contract whose view shows a list of question platforms; Presenter declares no members.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.QuestionPlatform

object FaqPlatforms {
    interface View {
        fun showPlatforms(platforms: List<QuestionPlatform>)
    }

    interface Presenter
}
