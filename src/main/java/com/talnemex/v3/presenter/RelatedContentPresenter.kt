/*
 * Forwards scroll and content-change events to an interactor that holds the related-content state.
 * While the view is attached, each state delivered by that interactor's task is passed to the view
 * for rendering.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.RelatedContent
import com.talnemex.v3.interactors.ObserveRelatedContentStateInteractor
import com.talnemex.v3.items.PlayableContent

class RelatedContentPresenter : MvpPresenter<RelatedContent.View>(), RelatedContent.Presenter {
    private val observeState = ObserveRelatedContentStateInteractor()

    override fun onViewAttached() {
        super.onViewAttached()
        runWhileViewAttached(observeState.toTask {
            view?.renderState(it)
        })
    }

    override fun onRelatedScrollNearToEnd() {
        observeState.onScrollNearToEnd()
    }

    fun onContentChanged(content: PlayableContent?) {
        observeState.onContentChanged(content)
    }
}
