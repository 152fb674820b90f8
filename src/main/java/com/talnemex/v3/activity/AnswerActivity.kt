/*
 * Shows one question and its answer from a QuestionItem passed as the "item" extra, titling the
 * screen with the item's platform names.
 */
package com.talnemex.v3.activity

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.talnemex.activity.BaseToolbarActivity
import com.talnemex.kotlin.extensions.core.toSpannedHtml
import com.talnemex.smartphone.R
import com.talnemex.v3.items.QuestionItem

class AnswerActivity : BaseToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer)
        // A missing extra or one of another type makes this cast throw.
        val item: QuestionItem = intent.getSerializableExtra("item") as QuestionItem
        // The titles are joined with ", ", and with no platforms the title is null.
        title = item.platforms?.joinToString { resources.getString(it.titleRes) }
        findViewById<TextView>(R.id.question).text = item.questionHtml.toSpannedHtml()
        findViewById<TextView>(R.id.answer).text = item.answerHtml.toSpannedHtml()
        // Without this movement method, links in the answer HTML would not respond to taps.
        findViewById<TextView>(R.id.answer).movementMethod = LinkMovementMethod.getInstance()
    }
}
