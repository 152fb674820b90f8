/*
 * Base view that exposes presenter attachment as a data-binding flag and lets binding layouts
 * observe the view. isUiVisible becomes true when a presenter attaches and false when it detaches,
 * so subclasses that override those hooks must call super. Callback registration is delegated to
 * an internal BaseObservable.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.databinding.BaseObservable
import android.databinding.Observable
import android.databinding.ObservableBoolean
import android.support.annotation.CallSuper
import android.support.annotation.StringRes
import com.talnemex.mvp.MvpView

open class ObservableView<TPresenter>(private val viewContext: ViewContext) : MvpView<TPresenter>(), Observable {
    private val delegate = BaseObservable()
    /**
     * False until the first presenter attaches.
     */
    private val uiVisible = ObservableBoolean(false)

    val isUiVisible: ObservableBoolean
        get() = uiVisible

    val activity: Activity?
        get() = viewContext.activity

    fun getString(@StringRes res: Int): String {
        return resources.getString(res)
    }

    @CallSuper
    override fun onPresenterAttached() {
        super.onPresenterAttached()
        // Set after super runs, so the base attach work is done before bound layouts see the view
        // as visible.
        uiVisible.set(true)
    }

    @CallSuper
    override fun onPresenterDetached() {
        super.onPresenterDetached()
        uiVisible.set(false)
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        delegate.addOnPropertyChangedCallback(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        delegate.removeOnPropertyChangedCallback(callback)
    }
}
