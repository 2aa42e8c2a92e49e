package ru.pelraro.logic.pushfilters;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContextProvider;

/**
 * Changes the push filters of the current account.
 */
public class PushFilterEditor {

    public PushFilterEditor(Context context, MailboxContextProvider contextProvider) {
        throw new UnsupportedOperationException();
    }
}
