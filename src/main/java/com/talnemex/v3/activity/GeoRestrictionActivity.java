/*
 * Shows the geo-restriction screen by supplying the MVP base class with a new presenter, a view
 * built from the view context, and the screen's layout resource. No arguments or router are passed
 * to either part.
 */
package com.talnemex.v3.activity;

import android.support.annotation.NonNull;

import com.talnemex.smartphone.R;
import com.talnemex.v3.contract.GeoRestriction;
import com.talnemex.v3.presenter.GeoRestrictionPresenter;
import com.talnemex.v3.view.GeoRestrictionView;
import com.talnemex.v3.view.ViewContext;

public class GeoRestrictionActivity extends MvpBindingActivity<GeoRestrictionPresenter, GeoRestriction.View> {

    @NonNull
    @Override
    protected GeoRestrictionPresenter createMvpPresenter() {
        return new GeoRestrictionPresenter();
    }

    @NonNull
    @Override
    protected GeoRestriction.View createBindableView(ViewContext viewContext) {
        return new GeoRestrictionView(viewContext);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_geo_restriction;
    }
}
