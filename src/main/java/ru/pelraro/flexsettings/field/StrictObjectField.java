package ru.pelraro.flexsettings.field;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * An object whose children are fixed in advance by its schema: a JSON object naming each child
 * with its type ("string", "boolean", "int", "long", "free"), or with a nested object for a strict
 * child.
 */
public class StrictObjectField extends ObjectField {

    public StrictObjectField(JSONObject schema) {
        this("", schema);
    }

    StrictObjectField(String path, JSONObject schema) {
        super(path, STRICT);
        for (Iterator<String> names = schema.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONObject child = schema.optJSONObject(name);
            String type = schema.optString(name);
            fields.put(name, child != null ? new StrictObjectField(childPath(name), child)
                    : FREE.equals(type) ? new FreeObjectField(childPath(name)) : new Field(childPath(name), type));
        }
    }

    @Override
    public Field getField(String name) {
        Field field = fields.get(name);
        if (field == null) {
            throw new IllegalArgumentException("No field " + childPath(name) + " in the schema");
        }
        return field;
    }
}
