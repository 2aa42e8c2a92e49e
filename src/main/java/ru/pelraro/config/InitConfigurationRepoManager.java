package ru.pelraro.config;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.cmd.server.ServerCommand;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.utils.Locator;

/**
 * Loads the actual configuration from the server into the ConfigurationRepository and tells its
 * listeners on the main thread once it is there. A failed load leaves the current configuration in
 * place and tells nobody.
 */
public class InitConfigurationRepoManager {

    public interface LoadActualConfigurationListener {
        void onConfigurationLoaded();
    }

    private final Context context;
    private final List<LoadActualConfigurationListener> listeners = new CopyOnWriteArrayList<>();

    public InitConfigurationRepoManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addListener(LoadActualConfigurationListener listener) {
        listeners.add(listener);
    }

    /**
     * Needs the ConfigurationRepository and the RequestArbiter registered in the Locator.
     */
    public void loadActualConfiguration() {
        new LoadConfigurationCommand(context)
                .execute(Locator.locate(context, RequestArbiter.class))
                .observe(Schedulers.defaultScheduler(), new SuccessObserver<CommandStatus<?>>() {
                    @Override
                    public void onDone(CommandStatus<?> result) {
                        if (result instanceof CommandStatus.OK) {
                            ConfigurationRepository.from(context).update((JSONObject) result.getData());
                            for (LoadActualConfigurationListener listener : listeners) {
                                listener.onConfigurationLoaded();
                            }
                        }
                    }
                });
    }

    /**
     * GET api/v1/configuration: the configuration object, asked for without an account.
     */
    private static class LoadConfigurationCommand extends ServerCommand<Void, JSONObject> {

        LoadConfigurationCommand(Context context) {
            super(context, null, "api/v1/configuration", null, null);
        }

        @Override
        protected JSONObject onResponse(JSONObject answer) {
            return answer;
        }
    }
}
