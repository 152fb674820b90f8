/*
 * Attaches a view object to a presenter while a lifecycle owner is resumed, not hidden and has a
 * view, and detaches it otherwise. Lifecycle events from an observer registered in the
 * constructor, and host calls to onViewCreated, onViewDestroyed and onHiddenChanged, update flags
 * and then go through updateViewBindingIfNeeded, the one place that decides to bind or unbind. The
 * presenter is fetched through a factory on the first bind, usually via PresentersPersistence, and
 * queued tasks run on it then. Companion factories adapt androidx activities and fragments by
 * relaying their events to an android.arch registry.
 */
package com.talnemex.mvp

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LifecycleRegistry
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.talnemex.mvp.persistence.PresentersPersistence

/**
 * API for manage presenter and view lifecycle based on
 * Lifecycle Architecture Components
 */
class MvpLifecycle<Presenter : IMvpPresenter<*>, View> {

    private val lifecycleOwner: LifecycleOwner
    /**
     * Called only on the first bind; its result is then cached in mvpPresenter.
     */
    private val findPersistentPresenterOrCreate: () -> Presenter
    private val customOwner: CustomMvpLifecycleOwner?

    private var mvpPresenter: Presenter? = null
    val presenter: Presenter? get() = mvpPresenter
    private var mvpView: View? = null
    val view: View? get() = mvpView

    private var hidden: Boolean = false
    private var resumed: Boolean = false
    private var viewBound: Boolean = false
    /**
     * While true, updateViewBindingIfNeeded changes nothing, so a view kept alive on pause stays
     * attached until ON_STOP or ON_RESUME clears it.
     */
    private var forceKeepMvpBound: Boolean = false

    /**
     * Tasks registered before the presenter exists; run in order once, then cleared by
     * getOrCreatePresenter.
     */
    private val applyToPresenterWhenReady = mutableListOf<(Presenter) -> Unit>()

    /**
     * The presenter is given up front, so no persistence lookup happens.
     */
    constructor(activity: FragmentActivity, createdPresenter: Presenter) : this(activity as LifecycleOwner, { createdPresenter })

    constructor(activity: FragmentActivity, key: String = defaultKey, createPresenter: () -> Presenter) :
            this(activity as LifecycleOwner, { PresentersPersistence.getOrCreatePresenter(activity, key, createPresenter) })

    constructor(fragment: Fragment, key: String = defaultKey, createPresenter: () -> Presenter) :
            this(fragment, { PresentersPersistence.getOrCreatePresenter(fragment, key, createPresenter) })

    constructor(lifecycleOwner: LifecycleOwner, findPersistentPresenterOrCreate: () -> Presenter) {
        this.lifecycleOwner = lifecycleOwner
        this.findPersistentPresenterOrCreate = findPersistentPresenterOrCreate
        // Set only when the owner itself implements the interface; the private androidx adapter
        // does not, so androidx hosts never keep the view bound on pause.
        this.customOwner = lifecycleOwner as? CustomMvpLifecycleOwner
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    fun onViewCreated(view: View) {
        // Detaching first keeps the presenter from staying attached to a replaced view.
        unbindView()
        this.mvpView = view
        updateViewBindingIfNeeded()
    }

    fun onViewDestroyed() {
        unbindView()
        this.mvpView = null
    }

    fun onHiddenChanged(hidden: Boolean) {
        if (this.hidden != hidden) {
            this.hidden = hidden
            updateViewBindingIfNeeded()
        }
    }

    fun doWhenPresenterReady(task: (Presenter) -> Unit) {
        // Runs the task now if the presenter exists, otherwise queues it for the first bind.
        mvpPresenter?.let(task) ?: applyToPresenterWhenReady.add(task)
    }

    @Suppress("UNINITIALIZED_VARIABLE") // the observer runs only once the constructor has set the owner
    private val lifecycleObserver: GenericLifecycleObserver = GenericLifecycleObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                resumed = true
                // Clearing the flag lets a resume after a kept-alive pause re-evaluate binding.
                forceKeepMvpBound = false
                updateViewBindingIfNeeded()
                forceKeepMvpBound = false
            }
            Lifecycle.Event.ON_PAUSE -> {
                resumed = false
                // Example: an owner returning true leaves the view attached, since the following
                // update is skipped.
                forceKeepMvpBound = customOwner?.needKeepMvpActiveOnPause() == true
                updateViewBindingIfNeeded()
            }
            Lifecycle.Event.ON_STOP -> {
                // Stopping always ends the keep-alive; with resumed false the view is detached
                // here.
                forceKeepMvpBound = false
                updateViewBindingIfNeeded()
            }
            Lifecycle.Event.ON_DESTROY -> {
                // Only the observer is removed; view and presenter references are kept and the
                // presenter is not destroyed here.
                lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
            }
            else -> {}
        }
    }

    private fun updateViewBindingIfNeeded() {
        if (!forceKeepMvpBound) {
            if (isReadyToBindView())
                bindView()
            else
                unbindView()
        }
    }

    private fun bindView() {
        if (!viewBound) {
            mvpView?.let {
                viewBound = true
                // viewBound is set before attaching, so an update triggered during castAndAttach
                // sees the view as already bound.
                getOrCreatePresenter().castAndAttach(it)
            }
        }
    }

    private fun unbindView() {
        if (viewBound) {
            viewBound = false
            mvpPresenter?.detach()
        }
    }

    private fun getOrCreatePresenter(): Presenter {
        return mvpPresenter
                ?: findPersistentPresenterOrCreate().also {
                    mvpPresenter = it
                    applyToPresenterWhenReady.forEach { action -> action(it) }
                    applyToPresenterWhenReady.clear()
                }
    }

    /**
     * Example: resumed, visible and with a view gives true; any one failing gives false, which
     * unbinds.
     */
    private fun isReadyToBindView() = resumed && !hidden && mvpView != null

    companion object {

        private const val defaultKey = "default_presenter"

        /**
         * A support activity's presenter, kept under [key]; the view type is the presenter's.
         */
        fun <View, Presenter : IMvpPresenter<View>> withActivityLifecycle(
                activity: FragmentActivity,
                key: String = defaultKey,
                presenterFactory: () -> Presenter
        ): MvpLifecycle<Presenter, View> = MvpLifecycle(activity, key, presenterFactory)

        /**
         * An androidx activity's presenter, kept under [key] in the activity's androidx view model
         * store; the activity's androidx lifecycle drives the binding.
         */
        fun <Presenter : IMvpPresenter<*>, View> withActivityLifecycle(
                activity: androidx.fragment.app.FragmentActivity,
                key: String = defaultKey,
                presenterFactory: () -> Presenter
        ): MvpLifecycle<Presenter, View> = MvpLifecycle(AndroidxLifecycleOwner(activity)) {
            // Storage is keyed on the androidx activity itself, not the adapter.
            PresentersPersistence.getOrCreatePresenter(activity, key, presenterFactory)
        }

        /**
         * An androidx fragment's presenter, kept under [key] in the fragment's androidx view model
         * store; the fragment's androidx lifecycle drives the binding.
         */
        fun <Presenter : IMvpPresenter<*>, View> withFragmentLifecycle(
                fragment: androidx.fragment.app.Fragment,
                key: String = defaultKey,
                presenterFactory: () -> Presenter
        ): MvpLifecycle<Presenter, View> = MvpLifecycle(AndroidxLifecycleOwner(fragment)) {
            PresentersPersistence.getOrCreatePresenter(fragment, key, presenterFactory)
        }
    }

    /**
     * Hands the events of an androidx lifecycle on to an android.arch one, which MvpLifecycle
     * observes.
     */
    private class AndroidxLifecycleOwner(owner: androidx.lifecycle.LifecycleOwner) : LifecycleOwner {
        private val registry = LifecycleRegistry(this)

        init {
            // Relies on the two Event enums sharing constant names, so valueOf maps each event
            // across.
            owner.lifecycle.addObserver(androidx.lifecycle.LifecycleEventObserver { _, event ->
                registry.handleLifecycleEvent(Lifecycle.Event.valueOf(event.name))
            })
        }

        override fun getLifecycle(): Lifecycle = registry
    }
}
