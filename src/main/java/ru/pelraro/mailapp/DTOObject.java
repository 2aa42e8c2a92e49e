/*
 * Wraps one JSON object and gives subclasses typed reads through protected getters. Each getter
 * turns a missing or mistyped key into a default instead of throwing. strings and lists go through
 * object, so a key whose value is not a JSON object yields an empty map.
 */
package ru.pelraro.mailapp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One JSON object of the configuration: the base of DTOConfiguration and its nested types. A value
 * that is absent reads as false, 0, null or an empty map.
 */
public class DTOObject {

    private final JSONObject json;

    public DTOObject(JSONObject json) {
        // A null object is replaced by an empty one, so no getter needs a null check on json.
        this.json = json == null ? new JSONObject() : json;
    }

    protected boolean has(String key) {
        return json.has(key);
    }

    protected String string(String key) {
        // isNull is true both for an absent key and for an explicit JSON null, and both give null.
        // Any other value comes back as text, so a number 5 reads as "5".
        return json.isNull(key) ? null : json.optString(key);
    }

    protected boolean bool(String key) {
        return json.optBoolean(key);
    }

    protected int integer(String key) {
        return json.optInt(key);
    }

    protected long number(String key) {
        return json.optLong(key);
    }

    protected JSONObject object(String key) {
        return json.optJSONObject(key);
    }

    protected Map<String, String> strings(String key) {
        Map<String, String> map = new LinkedHashMap<>();
        JSONObject object = object(key);
        if (object != null) {
            for (Iterator<String> names = object.keys(); names.hasNext(); ) {
                String name = names.next();
                map.put(name, object.optString(name));
            }
        }
        return map;
    }

    protected Map<String, List<String>> lists(String key) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        JSONObject object = object(key);
        if (object != null) {
            for (Iterator<String> names = object.keys(); names.hasNext(); ) {
                String name = names.next();
                List<String> values = new ArrayList<>();
                JSONArray array = object.optJSONArray(name);
                // A name whose value is not an array still gets an entry with an empty list, so
                // every key of the object appears in the map.
                for (int i = 0; array != null && i < array.length(); i++) {
                    values.add(array.optString(i));
                }
                map.put(name, values);
            }
        }
        return map;
    }
}
