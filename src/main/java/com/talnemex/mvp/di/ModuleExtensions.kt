/*
 * Reified shortcuts over Toothpick bindings: instance binds a ready object, provided starts a
 * ProvidingContext, and alias binds T to its subtype R.
 */
package com.talnemex.mvp.di

import toothpick.config.Binding
import toothpick.config.Module

inline fun <reified T : Any> Module.instance(instance: T, name: String? = null) {
    bind(T::class.java)
        .withName(name)
        .toInstance(instance)
}

inline fun <reified T : Any> Module.provided(
    name: String? = null,
    singleton: Boolean = false
): ProvidingContext<T> =
    ProvidingContext<T>(
        bind(T::class.java).withName(name),
        singleton
    )

inline fun <reified T : Any, reified R : T> Module.alias(
    name: String? = null,
    singleton: Boolean = false
): Binding<T>.BoundStateForClassBinding =
    bind(T::class.java)
        .withName(name)
        .to(R::class.java)
        .apply { if (singleton) singletonInScope() }
