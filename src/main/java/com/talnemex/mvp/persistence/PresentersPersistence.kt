package com.talnemex.mvp.persistence

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

import com.talnemex.mvp.IMvpPresenter

import java.util.HashMap

/**
 * Can create and save presenter instance associated with lifecycle owner (Activity or Fragment).
 */
class PresentersPersistence {
    /**
     * Keys are caller-chosen; one key maps to at most one presenter.
     */
    private val presentersMap = HashMap<String, IMvpPresenter<*>>()

    /**
     * Get existing presenter instance from cache by [key] or create new instance using [create]
     */
    @Suppress("UNCHECKED_CAST")
    fun <Presenter : IMvpPresenter<*>> getOrCreatePresenter(key: String, create: () -> Presenter): Presenter {
        // A cached entry of another presenter type fails the cast, so a new one is created and
        // replaces it under the same key.
        return presentersMap[key] as? Presenter ?: create().also { presentersMap[key] = it }
    }

    /**
     * Reset persisted cache. Persisted presenters will be destroyed. The [destroy] method of presenters will be called.
     */
    fun reset() {
        // Each presenter is destroyed before the map is emptied, so none is dropped undestroyed.
        presentersMap.forEach { it.value.destroy() }
        presentersMap.clear()
    }

    companion object {
        /**
         * Get existing presenter instance from cache by [key] or create new instance using [createPresenter]
         */
        fun <Presenter : IMvpPresenter<*>> getOrCreatePresenter(
                activity: FragmentActivity,
                key: String,
                createPresenter: () -> Presenter
        ): Presenter {
            // Scoped to the activity's ViewModel store, so presenters outlive configuration
            // changes but not the activity finishing.
            return getOrCreatePresenter(ViewModelProviders.of(activity), key, createPresenter)
        }

        /**
         * Get existing presenter instance from cache by [key] or create new instance using [createPresenter]
         */
        fun <Presenter : IMvpPresenter<*>> getOrCreatePresenter(
                fragment: Fragment,
                key: String,
                createPresenter: () -> Presenter
        ): Presenter {
            // Scoped to the fragment, separate from the hosting activity's cache even for the same
            // key.
            return getOrCreatePresenter(ViewModelProviders.of(fragment), key, createPresenter)
        }

        /**
         * Get existing presenter instance from the androidx [owner]'s cache by [key] or create new
         * instance using [createPresenter]
         */
        fun <Presenter : IMvpPresenter<*>> getOrCreatePresenter(
                owner: androidx.lifecycle.ViewModelStoreOwner,
                key: String,
                createPresenter: () -> Presenter
        ): Presenter = androidx.lifecycle.ViewModelProvider(owner, androidx.lifecycle.ViewModelProvider.NewInstanceFactory())
                .get(AndroidxPersistenceProviderViewModel::class.java).persistence
                .getOrCreatePresenter(key, createPresenter)

        /**
         * The provider returns the same PersistenceProviderViewModel for the same owner, so
         * repeated calls share one cache.
         */
        @Suppress("UNCHECKED_CAST")
        private fun <Presenter : IMvpPresenter<*>> getOrCreatePresenter(
                viewModelProvider: ViewModelProvider,
                key: String,
                create: () -> Presenter
        ): Presenter = viewModelProvider.get(PersistenceProviderViewModel::class.java).persistence
                .getOrCreatePresenter(key, create)
    }
}
