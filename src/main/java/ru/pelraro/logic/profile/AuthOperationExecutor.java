package ru.pelraro.logic.profile;

import javax.inject.Inject;

/**
 * Runs the operations that need the account signed in, for the screens it is injected into.
 */
public class AuthOperationExecutor {

    @Inject
    public AuthOperationExecutor() {
    }
}
