package ru.pelraro.setup;

import androidx.annotation.NonNull;

import dagger.hilt.EntryPoints;
import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.setup.action.AppStartup;
import ru.pelraro.setup.action.AppStartupModule;

/**
 * Performs the app-start actions with the configuration that the start loads, each time it has
 * loaded.
 */
class SetUpPostAllSetUpersActions implements SetUp {

    @Override
    public void execute(@NonNull MailApplication context) {
        context.getLocator().locate(InitConfigurationRepoManager.class).addListener(() -> {
            for (AppStartup action : EntryPoints.get(context, AppStartupModule.Actions.class).getAppStartups()) {
                action.perform();
            }
        });
    }
}
