/*
 * Base for data-binding view models that adds helpers reading strings and resources from the
 * application instance rather than from a view or activity context.
 */
package com.talnemex.viewmodel;

import android.content.res.Resources;
import android.databinding.BaseObservable;
import android.support.annotation.StringRes;

import com.talnemex.app.TvApplication;

public class BaseViewModel extends BaseObservable {
    protected String getString(@StringRes int resId) {
        return TvApplication.getInstance().getString(resId);
    }

    protected Resources getResource() {
        return TvApplication.getInstance().getResources();
    }
}
