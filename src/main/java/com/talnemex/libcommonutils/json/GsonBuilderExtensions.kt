/*
 * Registers Gson deserializers for the reified target type: one chooses a subtype parser by a
 * discriminator field, the other parses an item type and wraps it.
 */
package com.talnemex.libcommonutils.json

import com.google.gson.GsonBuilder

inline fun <reified T: Any> GsonBuilder.multitypeDeserializer(
    distinctByField: String,
    noinline build: MultitypeDeserializer.Builder<T>.() -> Unit
): GsonBuilder = registerTypeAdapter(T::class.java, MultitypeDeserializer.build(distinctByField, build))

inline fun <reified TWrapper : Any, reified TItem : Any> GsonBuilder.wrapperDeserializer(
    noinline wrap: (TItem) -> TWrapper
): GsonBuilder = registerTypeAdapter(TWrapper::class.java, WrapperTypeDeserializer(TItem::class.java, wrap))
