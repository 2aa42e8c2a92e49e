package ru.pelraro.logic.content;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sender's contact card that comes with a letter (its contact meta, a JSON object with email,
 * name and phone).
 */
public class MetaContact {

    private final String email;
    private final String name;
    private final String phone;

    private MetaContact(String email, String name, String phone) {
        this.email = email;
        this.name = name;
        this.phone = phone;
    }

    /**
     * Null when the meta is no JSON object or has no email.
     */
    public static MetaContact parse(String meta) {
        try {
            final JSONObject json = new JSONObject(meta);
            final String email = json.optString("email");
            return email.isEmpty() ? null : new MetaContact(email, json.optString("name"), json.optString("phone"));
        } catch (JSONException e) {
            return null;
        }
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
