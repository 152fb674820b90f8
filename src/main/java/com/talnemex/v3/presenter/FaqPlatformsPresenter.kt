/*
 * Loads the question platforms when a view attaches and passes them to the view. If loading fails,
 * the view gets a list built from every FaqPlatform value, with each title resolved from its
 * string resource.
 */
package com.talnemex.v3.presenter

import com.talnemex.app.TvApplication
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.FaqPlatforms
import com.talnemex.v3.interactors.collections.GetQuestionPlatformsInteractor
import com.talnemex.v3.items.FaqPlatform
import com.talnemex.v3.items.QuestionPlatform

class FaqPlatformsPresenter : MvpPresenter<FaqPlatforms.View>(), FaqPlatforms.Presenter {
    private val getPlatforms = GetQuestionPlatformsInteractor()

    override fun onViewAttached() {
        super.onViewAttached()
        // The view is read with ?. in both callbacks, so a result that arrives with no view set is
        // dropped.
        runWhileViewAttached(
            getPlatforms.interact().toTask(
                {
                    // On error, show the built-in platform list instead
                    view?.showPlatforms(FaqPlatform.values().map { QuestionPlatform(it.value, TvApplication.instance.getString(it.titleRes)) })
                },
                { view?.showPlatforms(it) }))
    }
}
