package ru.pelraro.portal;

import android.content.Context;

/**
 * Keeps the portal services of the current account.
 */
public class PortalManager {

    public PortalManager(Context context) {
        throw new UnsupportedOperationException();
    }

    public void refresh(boolean force) {
        throw new UnsupportedOperationException();
    }
}
