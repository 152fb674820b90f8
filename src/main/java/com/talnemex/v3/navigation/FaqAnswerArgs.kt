/*
 * Puts the selected FAQ question item into a Bundle as a Serializable under "item".
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.QuestionItem

internal class FaqAnswerArgs(private val item: QuestionItem) : ((Bundle) -> Unit) {
    override fun invoke(bundle: Bundle) = bundle.putSerializable("item", item)
}
