/*
 * Fragment version of the activity binding: it only delegates to
 * MvpLifecycle.withFragmentLifecycle, with no view or observer handled here.
 */
package com.talnemex.mvp.extensions

import androidx.fragment.app.Fragment
import com.talnemex.mvp.IMvpPresenter
import com.talnemex.mvp.MvpLifecycle

inline fun <TPresenter : IMvpPresenter<*>, TView> Fragment.bindMvp(
    presenterKey: String,
    noinline createPresenter: () -> TPresenter
): MvpLifecycle<TPresenter, TView> {
    return MvpLifecycle.withFragmentLifecycle(this, presenterKey, createPresenter)
}
