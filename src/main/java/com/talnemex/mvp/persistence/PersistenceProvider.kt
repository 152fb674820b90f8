/*
 * Exposes a PresentersPersistence through one read-only property for implementers to supply.
 */
package com.talnemex.mvp.persistence

interface PersistenceProvider {
    val persistence: PresentersPersistence
}
