/*
 * Implements the empty NetworkManager interface and only keeps the Application it was built with.
 */
package ru.pelraro.logic.content;

import android.app.Application;

public class NetworkManagerImpl implements NetworkManager {
    private final Application application;

    public NetworkManagerImpl(Application application) {
        this.application = application;
    }
}
