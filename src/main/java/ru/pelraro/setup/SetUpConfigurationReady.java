package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;

/**
 * Asks the server for the actual configuration once the repository and the request arbiter are
 * registered; the repository serves the stored one until it arrives.
 */
class SetUpConfigurationReady implements SetUp {

    @Override
    public void execute(@NonNull MailApplication context) {
        context.getLocator().locate(InitConfigurationRepoManager.class).loadActualConfiguration();
    }
}
