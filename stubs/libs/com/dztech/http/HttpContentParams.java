// Stand-in for the maker's HTTP library (com.dztech.http), written from the app's use of it.
package com.dztech.http;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * The fields of a JSON request body, in the order they are put. get() is the body as a JSONObject,
 * toString() its JSON text.
 */
public class HttpContentParams {
    private static final Gson GSON = new Gson();

    private final JSONObject params = new JSONObject();

    /**
     * Puts one field. Numbers, strings, booleans, JSONObject and JSONArray go in as they are;
     * collections, maps and arrays become JSON arrays and objects; any other object is written as
     * the JSON of its fields. A null value removes the field, as JSONObject does.
     */
    public HttpContentParams put(String key, Object value) {
        try {
            params.put(key, toJsonValue(value));
        } catch (JSONException e) {
            // Only NaN or infinite numbers get here; JSON has no way to write them.
            throw new IllegalArgumentException("cannot put " + key + "=" + value + " into JSON", e);
        }
        return this;
    }

    public JSONObject get() {
        return params;
    }

    @Override
    public String toString() {
        return params.toString();
    }

    static Object toJsonValue(Object value) {
        if (value == null || value instanceof JSONObject || value instanceof JSONArray
                || value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value == JSONObject.NULL) {
            return value instanceof Character ? value.toString() : value;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                array.put(toJsonValue(Array.get(value, i)));
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    object.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
                } catch (JSONException e) {
                    throw new IllegalArgumentException("cannot put " + entry + " into JSON", e);
                }
            }
            return object;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        try {
            return new JSONTokener(GSON.toJson(value)).nextValue();
        } catch (JSONException e) {
            return value.toString();
        }
    }
}
