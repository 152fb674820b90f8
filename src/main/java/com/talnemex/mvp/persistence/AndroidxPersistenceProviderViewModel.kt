package com.talnemex.mvp.persistence

import androidx.lifecycle.ViewModel

/**
 * The androidx counterpart of PersistenceProviderViewModel, for androidx activities and fragments.
 */
class AndroidxPersistenceProviderViewModel : ViewModel(), PersistenceProvider {
    /**
     * There is one instance per ViewModel. It lives as long as the ViewModel does and is reset
     * only in onCleared.
     */
    override val persistence = PresentersPersistence()

    /**
     * Destroys every cached presenter when the owning scope is finished for good.
     */
    override fun onCleared() {
        persistence.reset()
    }
}
