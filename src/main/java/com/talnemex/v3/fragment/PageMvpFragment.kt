package com.talnemex.v3.fragment

import android.os.Bundle
import android.support.annotation.StringRes
import com.talnemex.fragment.IPageFragment
import com.talnemex.mvp.IMvpPresenter
import com.talnemex.mvp.MvpFragment
import com.talnemex.v3.items.PageItem

/**
 * A page of PageContainerActivity built on MvpFragment: it keeps the title and back button that
 * the activity shows while the page is resumed. The title defaults to the name of the PageItem
 * passed as "item".
 */
abstract class PageMvpFragment<TPresenter : IMvpPresenter<*>, TView> : MvpFragment<TPresenter, TView>(), IPageFragment {
    private var pageTitle: String? = null
    private var backButtonVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, so a subclass calling setTitle after super.onCreate overrides the
        // item's name.
        setTitleFromItem()
    }

    /**
     * Without a PageItem under "item" the title stays null.
     */
    protected open fun setTitleFromItem() {
        (arguments?.getSerializable("item") as? PageItem)?.let { setTitle(it.name) }
    }

    fun setTitle(title: String?) {
        pageTitle = title
    }

    /**
     * getString needs the fragment attached to a context.
     */
    fun setTitle(@StringRes titleRes: Int) = setTitle(getString(titleRes))

    fun setBackButtonVisible(visible: Boolean) {
        backButtonVisible = visible
    }

    override fun getTitle(): String? = pageTitle

    override fun isBackButtonVisible() = backButtonVisible
}
