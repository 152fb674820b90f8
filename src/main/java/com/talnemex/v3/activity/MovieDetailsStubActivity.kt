/*
 * Shows a stub movie details screen for an id from the intent, using a StubDetailsHolder over this
 * activity and a router.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.holders.StubDetailsHolder
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.MovieDetailsStubPresenter
import com.talnemex.v3.view.MovieDetailsStubView

class MovieDetailsStubActivity : MvpActivity<MovieDetailsStubPresenter, MovieDetailsStubView>() {
    override fun createMvpPresenter(): MovieDetailsStubPresenter {
        // Declaring id as a non-null String makes a missing "id" extra throw here, before it can
        // reach the presenter.
        val id: String = intent.getStringExtra("id")
        return MovieDetailsStubPresenter(id)
    }

    override fun createMvpView(): MovieDetailsStubView {
        setContentView(R.layout.activity_stub_details)
        return MovieDetailsStubView(StubDetailsHolder(this), RouterImpl(this))
    }

}
