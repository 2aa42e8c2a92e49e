/*
 * Registers an AppReporter factory rather than an instance; the reporter is constructed from the
 * application when it is first looked up.
 */
package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.util.reporter.AppReporter;

class SetUpAppReporter extends SetUpServiceLazy<AppReporter> {

    SetUpAppReporter() {
        super(AppReporter.class);
    }

    @NonNull
    @Override
    public AppReporter create(@NonNull MailApplication context) {
        return new AppReporter(context);
    }
}
