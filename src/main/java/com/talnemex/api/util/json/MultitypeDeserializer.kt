/*
 * Deserializes a polymorphic JSON object by reading one discriminator field and picking the parser
 * registered for its value. The builder lambda fills a map from field values to parsers, and build
 * turns that map into the deserializer.
 */
package com.talnemex.api.util.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class MultitypeDeserializer<T: Any> private constructor(
        val distinctByField: String,
        val parsingMap: Map<String, (JsonDeserializationContext, JsonElement) -> T>
    ): JsonDeserializer<T> {

    class Builder<T: Any> {
        /**
         * Registering the same field value again replaces the earlier parser, since the map is a
         * HashMap.
         */
        fun <R: T> registerInternal(whenFieldIs: String, type: Type) {
            // The parser re-enters Gson with the whole element, discriminator included, targeted
            // at the concrete type.
            map[whenFieldIs] = { context: JsonDeserializationContext, element: JsonElement ->
                context.deserialize(element, type)
            }
        }

        private inline fun <reified R: T> parseAs(whenFieldIs: String) {
            registerInternal<R>(whenFieldIs, R::class.java)
        }

        internal val map: HashMap<String, (JsonDeserializationContext, JsonElement) -> T> = hashMapOf()
    }

    companion object {
        fun <T: Any> build(distinctByField: String, builder: Builder<T>.() -> Unit) =
                MultitypeDeserializer<T>(
                        distinctByField = distinctByField,
                        parsingMap = Builder<T>().apply {
                            // The builder lambda runs fully before the map is read, so every
                            // registration made inside it is included.
                            builder()
                        }.map
                )
    }

    /**
     * Returns null when the input is not an object, the field is missing or not a primitive, or no
     * parser matches.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?) =
            if (json != null && context != null) {
                (if (json.isJsonObject) json else null)?.asJsonObject
                        ?.get(distinctByField)?.takeIf { it.isJsonPrimitive }
                        ?.asString?.let {
                            // The lookup uses the primitive's string form, so {"kind": 1} matches
                            // a registration under "1".
                            parsingMap[it]
                        }?.invoke(context, json)
            } else {
                null
            }
}
