/*
 * Turns a JSON object into a Bundle with one entry per key. Strings, numbers and booleans get a
 * matching typed entry, arrays become string lists, nested objects are kept as their JSON text,
 * and null values are dropped. readArray handles the array branch.
 */
package com.talnemex.utils.json;

import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class BundleDeserializer implements JsonDeserializer<Bundle> {

    @Override
    public Bundle deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        Bundle result = new Bundle();
        // getAsJsonObject throws if the root is not an object, so a JSON array or primitive at the
        // top level cannot be read.
        Set<Map.Entry<String, JsonElement>> entrySet = json.getAsJsonObject().entrySet();
        for (Map.Entry<String, JsonElement> entry : entrySet) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            if (value.isJsonNull()) {
                continue;
            } else if (value.isJsonPrimitive()) {
                JsonPrimitive jsonValue = value.getAsJsonPrimitive();
                if (jsonValue.isString()) {
                    result.putString(key, jsonValue.getAsString());
                } else if (jsonValue.isNumber()) {
                    // Every number is stored as a long, so readers must use getLong; a fractional
                    // value such as 2.7 loses its fraction and becomes 2.
                    result.putLong(key, jsonValue.getAsLong());
                } else if (jsonValue.isBoolean()) {
                    result.putBoolean(key, jsonValue.getAsBoolean());
                }
            } else if (value.isJsonArray()) {
                result.putStringArrayList(key, readArray(value.getAsJsonArray()));
            } else {
                // Only nested objects reach here; their compact JSON text is stored, so {"a":1}
                // stays the string {"a":1}.
                result.putString(entry.getKey(), entry.getValue().toString());
            }
        }
        return result;
    }

    /**
     * Each element is read with getAsString, so 5 becomes "5" and true becomes "true", while a
     * nested object or null element makes Gson throw. An empty array yields an empty list.
     */
    private static final ArrayList<String> readArray(JsonArray array) {
        final int size = array.size();
        final ArrayList<String> result = new ArrayList<String>(array.size());
        for (int i = 0; i < size; i++) {
            result.add(array.get(i).getAsString());
        }
        return result;
    }
}
