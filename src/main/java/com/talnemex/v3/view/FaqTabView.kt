/*
 * Shows FAQ sections as one flat RecyclerView list, where each section is a header followed by its
 * questions. Tapping a question opens its answer through the router. The loading indicator is
 * hidden once the sections arrive.
 */
package com.talnemex.v3.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talnemex.difflist.DiffAdapter
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.adapters.QuestionViewHolder
import com.talnemex.v3.contract.FaqTab
import com.talnemex.v3.items.HeaderItem
import com.talnemex.v3.items.QuestionItem
import com.talnemex.v3.items.QuestionSectionItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.TextHeaderViewHolder

class FaqTabView(
        val loadingIndicator: View,
        val list: RecyclerView,
        val router: Router
) : MvpView<FaqTab.Presenter>(),
        FaqTab.View {

    /**
     * One adapter handles two item types, each with its own layout and view holder. Question
     * holders pass taps straight to router::showFaqAnswer.
     */
    private val adapter = DiffAdapter.create {

        register<QuestionItem>(R.layout.item_question,
                createHolder = { _, view -> QuestionViewHolder(view, router::showFaqAnswer) })

        register<HeaderItem>(R.layout.item_header,
                createHolder = { _, view -> TextHeaderViewHolder(view) })
    }

    init {
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
    }

    override fun showSections(sections: List<QuestionSectionItem>) {
        // The indicator is hidden even if the list of sections is empty.
        loadingIndicator.setVisible(false)

        // Each section becomes its title header followed by its questions. For example, sections
        // with 2 and 3 questions give 7 rows: a header, 2 questions, a header, 3 questions.
        adapter.showItems(sections.flatMap { (
                section, questions) ->
            listOfNotNull(
                    HeaderItem(resources.getString(section.titleRes)),
                    *questions.toTypedArray()
            )
        })
    }
}
