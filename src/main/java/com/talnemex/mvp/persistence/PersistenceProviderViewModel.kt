/*
 * Holds a PresentersPersistence inside an Android ViewModel and resets it in onCleared, which
 * destroys every cached presenter.
 */
package com.talnemex.mvp.persistence

import android.arch.lifecycle.ViewModel

class PersistenceProviderViewModel : ViewModel(), PersistenceProvider {
    override val persistence = PresentersPersistence()
    override fun onCleared() {
        persistence.reset()
    }
}
