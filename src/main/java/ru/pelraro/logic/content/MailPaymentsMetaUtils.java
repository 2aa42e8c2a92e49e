package ru.pelraro.logic.content;

import org.json.JSONException;

/**
 * Reads a letter's payments meta from its JSON.
 */
public class MailPaymentsMetaUtils {

    public static MailPaymentsMeta parse(String json) throws JSONException {
        throw new UnsupportedOperationException();
    }
}
