/*
 * Starts the app: after the Hilt base class's onCreate, each set-up the factory returns runs once,
 * in list order, with the application passed in. The locator and lifecycle handler are built with
 * the object itself, so they already exist when the first set-up reaches them through the getters.
 */
package ru.pelraro;

import android.app.Application;

import dagger.hilt.android.HiltAndroidApp;
import ru.pelraro.setup.SetUp;
import ru.pelraro.setup.SetUpFactory;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

/**
 * Runs the set-up steps of SetUpFactory in their order; the services they register are found
 * through the locator.
 */
@HiltAndroidApp(Application.class)
public class MailApplication extends Hilt_MailApplication {

    public static final Log LOG = Log.getLog(MailApplication.class);

    private final Locator locator = new Locator();
    private final StackedActivityLifecycleHandler lifecycleHandler = new StackedActivityLifecycleHandler();

    @Override
    public void onCreate() {
        super.onCreate();
        for (SetUp setUp : new SetUpFactory().createSetUps()) {
            setUp.execute(this);
        }
    }

    public Locator getLocator() {
        return locator;
    }

    public StackedActivityLifecycleHandler getLifecycleHandler() {
        return lifecycleHandler;
    }
}
