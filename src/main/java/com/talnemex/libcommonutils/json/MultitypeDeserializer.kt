/*
 * Deserializes a polymorphic JSON object by reading a discriminator field and dispatching to the
 * parser registered for that field's value. The Builder collects value-to-parser entries, each
 * delegating to Gson's context for a concrete class and optionally converting the result. build
 * runs the configuration block once on a fresh Builder and hands its map to the deserializer.
 * Unknown, missing or non-primitive discriminators give null rather than an exception.
 */
package com.talnemex.libcommonutils.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Picks the parser by the value of the [distinctByField] primitive in the JSON object.
 */
class MultitypeDeserializer<T : Any> private constructor(
    val distinctByField: String,
    val parsingMap: Map<String, (JsonDeserializationContext, JsonElement) -> T>
) : JsonDeserializer<T> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): T? {
        if (context != null && json != null) {
            // Non-object JSON, an absent field or a non-primitive value gives null; a number
            // becomes its string form, so {"type": 1} with distinctByField "type" looks up "1".
            val field = json.takeIf { json.isJsonObject }
                ?.asJsonObject?.get(distinctByField)?.takeIf { it.isJsonPrimitive }?.asString
            val parseAs = field?.let { parsingMap[it] }
            return parseAs?.invoke(context, json)
        } else {
            return null
        }
    }

    class Builder<T : Any>() {
        internal val map = hashMapOf<String, (JsonDeserializationContext, JsonElement) -> T>()

        /**
         * Registering the same whenFieldIs twice keeps only the last parser, because each call
         * overwrites the map entry.
         */
        fun <R : T> registerInternal(whenFieldIs: String, type: Type) {
            map[whenFieldIs] = { context, json -> context.deserialize<R>(json, type) }
        }

        fun <R : T, S : T> registerInternal(whenFieldIs: String, type: Type, block: (R) -> S) {
            map[whenFieldIs] = { context, json -> block(context.deserialize<R>(json, type)) }
        }

        inline fun <reified R : T> parseAs(whenFieldIs: String) {
            registerInternal<R>(whenFieldIs, R::class.java)
        }

        inline fun <reified R : T, S : T> parseAs(whenFieldIs: String, noinline block: (R) -> S) {
            registerInternal(whenFieldIs, R::class.java, block)
        }
    }

    companion object {
        fun <T : Any> build(
            distinctByField: String,
            builder: Builder<T>.() -> Unit
        ): MultitypeDeserializer<T> {
            val builderFunction = Builder<T>()
            builder(builderFunction)
            return MultitypeDeserializer(distinctByField, builderFunction.map)
        }
    }
}
