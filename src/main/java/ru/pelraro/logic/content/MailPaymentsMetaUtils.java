/*
 * Turns a letter's payments JSON string into a MailPaymentsMeta, and returns null for null input.
 */
package ru.pelraro.logic.content;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a letter's payments meta from its JSON.
 */
public class MailPaymentsMetaUtils {

    public static MailPaymentsMeta parse(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        // Malformed JSON, or a missing id or amount, makes org.json throw JSONException to the
        // caller. A missing name or to becomes an empty string.
        final JSONObject meta = new JSONObject(json);
        return new MailPaymentsMeta(meta.getString("id"), meta.optString("name"), meta.optString("to"),
                meta.optString("type", "payment"), meta.getLong("amount"));
    }
}
