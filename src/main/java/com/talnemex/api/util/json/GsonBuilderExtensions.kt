/*
 * Adds chainable GsonBuilder extensions that register a custom deserializer for the reified target
 * type, so callers never pass Class objects themselves.
 */
package com.talnemex.api.util.json

import com.google.gson.GsonBuilder

inline fun <reified T : Any> GsonBuilder.multitypeDeserializer(
        distinctByField: String, noinline build: MultitypeDeserializer.Builder<T>.() -> Unit): GsonBuilder =
        registerTypeAdapter(T::class.java, MultitypeDeserializer.build(distinctByField, build))

/**
 * TWrapper is the registered type; JSON is parsed as TItem and then passed through wrap.
 */
inline fun <reified TWrapper : Any, reified TItem: Any> GsonBuilder.wrapperDeserializer(noinline wrap: (TItem) -> TWrapper): GsonBuilder =
        registerTypeAdapter(TWrapper::class.java, WrapperTypeDeserializer( clazz = TItem::class.java, wrap = wrap))
