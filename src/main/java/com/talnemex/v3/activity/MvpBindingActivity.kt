/*
 * Builds the MVP view through data binding. The subclass's layout is inflated as the content view.
 * The object from createBindableView is bound to the layout's MODEL variable and is returned as
 * the view. Subclasses only name a layout and a view factory.
 */
package com.talnemex.v3.activity

import android.app.Activity
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.annotation.LayoutRes
import com.talnemex.mvp.MvpPresenter
import com.talnemex.utils.BRJava
import com.talnemex.v3.view.ViewContext

abstract class MvpBindingActivity<TPresenter : MvpPresenter<TView>, TView : Any> : MvpActivity<TPresenter, TView>(), ViewContext {

    override val activity: Activity get() = this

    override fun createMvpView(): TView {
        // The binding is created before the view, so the content view exists when
        // createBindableView runs.
        val binding = DataBindingUtil.setContentView<ViewDataBinding>(this, getLayoutRes())
        return createBindableView(this).also {
            // The layout must declare a MODEL variable whose type accepts TView.
            binding.setVariable(BRJava.MODEL, it)
        }
    }

    @LayoutRes
    protected abstract fun getLayoutRes(): Int

    protected abstract fun createBindableView(viewContext: ViewContext): TView
}
