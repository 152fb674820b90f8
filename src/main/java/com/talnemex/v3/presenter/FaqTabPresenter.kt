/*
 * Fetches the FAQ question sections for one platform and shows them on the view. The result is
 * kept in lastState, so a later view attach redisplays it without fetching again.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.FaqTab
import com.talnemex.v3.interactors.collections.GetQuestionsByPlatformInteractor
import com.talnemex.v3.items.FaqPlatform
import com.talnemex.v3.items.QuestionSectionItem

class FaqTabPresenter(platform: String?) : MvpPresenter<FaqTab.View>(), FaqTab.Presenter {
    /**
     * A null platform falls back to the Android value, so the interactor always receives a
     * non-null string.
     */
    private val platform = platform ?: FaqPlatform.ANDROID.value
    private val questions = GetQuestionsByPlatformInteractor()

    private var lastState: List<QuestionSectionItem>? = null

    override fun onViewAttached() {
        super.onViewAttached()
        // Sections already loaded are shown again; loading happens only once.
        lastState?.also {
            view?.showSections(it)
        } ?: loadQuestions()
    }

    private fun loadQuestions() {
        runWhileViewAttached(
            questions.toTask(platform) {
                lastState = it
                view?.showSections(it)
            }
        )
    }
}
