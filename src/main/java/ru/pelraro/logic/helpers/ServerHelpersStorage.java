package ru.pelraro.logic.helpers;

import android.content.Context;

/**
 * Reads and writes the helpers of the accounts on the server.
 */
public class ServerHelpersStorage {

    private final Context context;

    public ServerHelpersStorage(Context context) {
        this.context = context;
    }
}
