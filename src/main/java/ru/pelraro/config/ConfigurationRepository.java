/*
 * Keeps the current configuration in memory and its JSON text in private shared preferences. The
 * constructor starts from a configuration built on an empty JSON object. It replaces that with the
 * stored text when the text parses. update swaps in a new configuration and writes its JSON for
 * the next start, and getConfiguration hands out the field's value as it stands.
 */
package ru.pelraro.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * Holds the current configuration: the one last loaded, kept across starts, or the default one
 * until a configuration has been loaded.
 */
@LogConfig(logTag = "ConfigurationRepository")
public class ConfigurationRepository {

    private static final Log LOG = Log.getLog(ConfigurationRepository.class);
    private static final String PREFERENCES = "configuration";
    private static final String KEY_JSON = "configuration_json";

    private final SharedPreferences preferences;
    /**
     * Volatile, so a configuration that update sets on one thread is seen by getConfiguration on
     * any other.
     */
    private volatile Configuration configuration;

    public ConfigurationRepository(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Set before the stored text is read, so the field is never null, whether nothing is
        // stored or the text fails to parse.
        configuration = new Configuration(new DTOConfiguration(new JSONObject()));
        final String stored = preferences.getString(KEY_JSON, null);
        if (stored != null) {
            try {
                configuration = new Configuration(DTOConfiguration.parse(stored));
            } catch (JSONException e) {
                LOG.e("Stored configuration is unreadable, the default one is used", e);
            }
        }
    }

    public static ConfigurationRepository from(Context context) {
        return Locator.locate(context, ConfigurationRepository.class);
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Makes the loaded configuration the current one and keeps it for the next start.
     */
    void update(JSONObject json) {
        configuration = new Configuration(new DTOConfiguration(json));
        // The in-memory configuration is swapped first, and apply writes to disk later, so readers
        // see the new one before it is stored.
        preferences.edit().putString(KEY_JSON, json.toString()).apply();
    }
}
