/*
 * Hosts the geo-restriction screen, creating its presenter and a view wired to a router and an
 * inflater bound to this activity.
 */
package com.talnemex.smartphone.screens.geoRestriction

import com.talnemex.mvp.inflater.ActivityViewInflater
import com.talnemex.v3.activity.MvpActivity
import com.talnemex.v3.navigation.RouterImpl

class GeoRestrictionActivity : MvpActivity<GeoRestrictionPresenter, GeoRestrictionView>() {
    override fun createMvpPresenter() = GeoRestrictionPresenter()

    override fun createMvpView() = GeoRestrictionView(RouterImpl(this), ActivityViewInflater(this))
}
