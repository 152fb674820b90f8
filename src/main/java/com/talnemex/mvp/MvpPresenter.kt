/*
 * Links a presenter to its view and to a tree of child presenters. Work that needs the view is
 * queued until onViewAttached, which runs in this order: it hands the presenter to the view if the
 * view is an IMvpView, attaches each child to the sub-view its findView lambda picks, then drains
 * the queue. Detach and destroy are passed on to the children in the order they were bound.
 */
package com.talnemex.mvp

import android.content.Context
import android.content.res.Resources
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Presenter side of the MVP pair: queues view work until attach and forwards attach, detach and
 * destroy to child presenters bound through bindChildTo.
 */
abstract class MvpPresenter<ViewContract> : MvpPresenterBase<ViewContract>() {
    /**
     * Only filled while no view is attached; onViewAttached runs the tasks in insertion order and
     * then empties the list.
     */
    private val applyToViewWhenReady = mutableListOf<(ViewContract) -> Unit>()
    private val children = mutableListOf<Child<ViewContract>>()

    protected val applicationContext: Context by lazy { AppInstance.get() }
    protected val resources: Resources by lazy { applicationContext.resources }
    val view: ViewContract? get() = viewInternal

    /**
     * findView always returns null, so the child becomes active only if it has called
     * setViewRequired(false); otherwise its attach returns early.
     */
    protected fun <Presenter : MvpPresenter<*>> bindChildNoUi(childPresenter: Presenter): Presenter =
            childPresenter.bindChildTo<Presenter, Any> { null }

    /**
     * Adds the receiver to this presenter's children and returns it, so the call can be chained
     * onto a constructor. The child is attached on the parent's next onViewAttached, not at bind
     * time.
     */
    protected fun <Presenter : MvpPresenter<*>, ChildViewContract> Presenter.bindChildTo(findView: ViewContract.() -> ChildViewContract?): Presenter = apply {
        this@MvpPresenter.children.add(Child(this, findView))
    }

    /** findView reads the parent's view as its receiver or as `it`; callers use both forms. */
    @JvmName("bindChildToView")
    protected fun <Presenter : MvpPresenter<*>, ChildViewContract> bindChildTo(childPresenter: Presenter, findView: ViewContract.(ViewContract) -> ChildViewContract?): Presenter =
            childPresenter.bindChildTo<Presenter, ChildViewContract> { findView(this, this) }

    protected fun setViewRequired(viewRequired: Boolean) {
        isViewRequired = viewRequired
    }

    protected fun doWhenViewReady(task: (ViewContract) -> Unit) {
        val view = view
        if (view != null) {
            task(view)
        } else {
            applyToViewWhenReady.add(task)
        }
    }

    /**
     * Runs the action on the attached view; without one nothing happens.
     */
    protected fun withView(action: ViewContract.(ViewContract) -> Unit) {
        view?.let { it.action(it) }
    }

    /**
     * Suspends until a view is attached, then runs the action on it and returns its result.
     */
    protected suspend fun <T> suspendWithView(action: ViewContract.() -> T): T =
            suspendCancellableCoroutine { continuation ->
                doWhenViewReady { if (continuation.isActive) continuation.resume(it.action()) }
            }

    /**
     * Everything after this depends on the view being non-null, which can fail only when
     * isViewRequired is false.
     */
    override fun onViewAttached() {
        super.onViewAttached()
        val view = view
        if (view != null) {
            if (view is IMvpView<*>) {
                (view as IMvpView<Any?>).castAndAttach(this)
            }
            children.forEach { it.attach(view) }
            // Children are attached before queued tasks run, so a task can rely on the child
            // presenters already being active.
            applyToViewWhenReady.forEach { it.invoke(view) }
            applyToViewWhenReady.clear()
        }
    }

    override fun onViewDetached() {
        super.onViewDetached()
        // The view is still set here, because the base detach calls this hook before it clears
        // viewInternal.
        children.forEach { it.detach() }
        view?.let {
            if (it is CanDetach) {
                it.detach()
            }
        }
    }

    override fun destroy() {
        super.destroy()
        // Children are destroyed but not detached, and destroy itself never detaches.
        children.forEach { it.presenter.destroy() }
    }

    private class Child<ParentViewContract>(val presenter: MvpPresenter<*>, val findView: (ParentViewContract) -> Any?) {
        @Suppress("NOTHING_TO_INLINE")
        inline fun attach(container: ParentViewContract?) {
            // A null container, or a findView that returns null, ends up as castAndAttach(null).
            presenter.castAndAttach(container?.let { findView(it) })
        }

        @Suppress("NOTHING_TO_INLINE")
        inline fun detach() {
            presenter.detach()
        }
    }
}
