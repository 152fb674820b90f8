/*
 * Builds the stub screen's presenter and view for this activity; the movie id comes from the "id"
 * intent extra, and the !! throws NullPointerException when that extra is absent.
 */
package com.talnemex.smartphone.screens.movieDetailsStub

import com.talnemex.mvp.inflater.ActivityViewInflater
import com.talnemex.v3.activity.MvpActivity
import com.talnemex.v3.navigation.RouterImpl

class MovieDetailsStubActivity : MvpActivity<MovieDetailsStubPresenter, MovieDetailsStubView>() {

    override fun createMvpPresenter(): MovieDetailsStubPresenter {
        return MovieDetailsStubPresenter(intent.getStringExtra("id")!!)
    }

    override fun createMvpView(): MovieDetailsStubView {
        return MovieDetailsStubView(ActivityViewInflater(this), RouterImpl(this), this)
    }

}
