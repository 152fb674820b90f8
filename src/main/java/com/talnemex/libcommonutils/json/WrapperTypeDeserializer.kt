/*
 * Parses JSON as the item class through Gson's context, then converts it with wrap; a null context
 * or a null parse result gives null without calling wrap.
 */
package com.talnemex.libcommonutils.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class WrapperTypeDeserializer<TWrapper : Any, TParsed : Any>(
    val clazz: Class<TParsed>,
    val wrap: (TParsed) -> TWrapper
) : JsonDeserializer<TWrapper> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): TWrapper? {
        return context?.deserialize<TParsed>(json, clazz)?.let { parsed ->
            wrap(parsed)
        }
    }
}
