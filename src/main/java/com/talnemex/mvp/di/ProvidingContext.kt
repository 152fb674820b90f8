/*
 * Completes a binding started by provided, using either a lambda wrapped as a provider instance or
 * a provider class.
 */
package com.talnemex.mvp.di

import javax.inject.Provider
import toothpick.config.Binding

class ProvidingContext<T>(val binding: Binding<T>, val singleton: Boolean) {
    fun by(create: () -> T): Binding<T>.BoundStateForProviderInstanceBinding =
        binding.toProviderInstance(Provider { create() })

    inline fun <reified TProvider: Provider<out T>> by(): Binding<T>.BoundStateForProviderClassBinding =
        binding
            .toProvider(TProvider::class.java)
            .apply { if (singleton) providesSingletonInScope() }
}
