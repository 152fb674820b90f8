/*
 * Turns a JSON object into an Android Bundle for Gson, mapping each top-level member by its JSON
 * kind: strings, numbers and booleans become typed entries, arrays become string lists, nested
 * objects become their JSON text, and nulls are dropped. readArray builds the string list for
 * array members.
 */
package com.talnemex.libmediaplayercommon.base.player.utils;

import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class BundleDeserializer implements JsonDeserializer<Bundle> {
	@Override
	public Bundle deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
		final Bundle bnd = new Bundle();

		for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()){
			final String key = entry.getKey();
			final JsonElement value = entry.getValue();
			
			if (value.isJsonNull()){
				// we not process null values
				continue;
			}
			
			if (value.isJsonPrimitive()){
				final JsonPrimitive prim = value.getAsJsonPrimitive();
				if (prim.isString()){
					bnd.putString(key, prim.getAsString());
				} else if (prim.isNumber()){
					// Every number, whole or not, is stored as a long, so readers must use getLong
					// for these keys.
					bnd.putLong(key, prim.getAsLong());
				} else if (prim.isBoolean()){
					bnd.putBoolean(key, prim.getAsBoolean());
				}
			} else if (value.isJsonArray()) {
				final ArrayList<String> array = readArray(value.getAsJsonArray());
				bnd.putStringArrayList(key, array);
			} else {
				// A nested object keeps its compact JSON text, e.g. {"a":1} is stored as that
				// string rather than as a sub-Bundle.
				bnd.putString(entry.getKey(), entry.getValue().toString());
			}
		}

		return bnd;
	}

	private final static ArrayList<String> readArray(final JsonArray jsonArray){
		ArrayList<String> rc;

		final int sz = jsonArray.size();
		rc = new ArrayList<String>(jsonArray.size());

		for (int i=0; i<sz; i++){
			// Elements are expected to be primitives; an object or JSON null element makes
			// getAsString throw, which aborts the whole deserialization.
			rc.add(jsonArray.get(i).getAsString());
		}

		return rc;
	}
}
