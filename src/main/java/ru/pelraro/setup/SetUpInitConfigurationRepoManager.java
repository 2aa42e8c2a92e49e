/*
 * Registers the InitConfigurationRepoManager eagerly, when the step executes;
 * SetUpConfigurationReady and SetUpPostAllSetUpersActions locate it during their own execute, so
 * it has to be registered by then.
 */
package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;

class SetUpInitConfigurationRepoManager extends SetUpService<InitConfigurationRepoManager> {

    SetUpInitConfigurationRepoManager() {
        super(InitConfigurationRepoManager.class);
    }

    @NonNull
    @Override
    public InitConfigurationRepoManager create(@NonNull MailApplication context) {
        return new InitConfigurationRepoManager(context);
    }
}
