/*
 * Registers a RequestArbiter eagerly, when the step executes; SetUpConfigurationReady expects it
 * to be registered before the configuration request.
 */
package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;

class SetUpRequestArbiter extends SetUpService<RequestArbiter> {

    SetUpRequestArbiter() {
        super(RequestArbiter.class);
    }

    @NonNull
    @Override
    public RequestArbiter create(@NonNull MailApplication context) {
        return new RequestArbiter();
    }
}
