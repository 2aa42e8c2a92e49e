/*
 * Puts three startup actions into one Hilt multibound Set of AppStartup in the singleton
 * component; SetUpPostAllSetUpersActions fetches that set and performs each action every time the
 * configuration loads.
 */
package ru.pelraro.setup.action;

import java.util.Set;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoSet;

/**
 * The app-start actions as one set, which the start step takes through {@link Actions}.
 */
@Module
@InstallIn(SingletonComponent.class)
public interface AppStartupModule {

    @Binds
    @IntoSet
    AppStartup bindInstalledPackagesCheck(InstalledPackagesCheckAppStartup action);

    @Binds
    @IntoSet
    AppStartup bindOkTracer(OkTracerAppStartup action);

    @Binds
    @IntoSet
    AppStartup bindSendRadarLogs(SendRadarLogsAppStartup action);

    /**
     * Lets code that is not injected, through EntryPoints.get on the application, reach the bound
     * set.
     */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    interface Actions {
        Set<AppStartup> getAppStartups();
    }
}
