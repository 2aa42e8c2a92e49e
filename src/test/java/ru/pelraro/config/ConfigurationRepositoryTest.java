/*
 * Checks that a ConfigurationRepository starts with its flags off, that a JSON update under
 * "config" switches on the flags it names, and that a new repository on the same context reads
 * that update back.
 */
package ru.pelraro.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationRepositoryTest {

    @Test
    public void loadedConfigurationOverridesDefaultsAndIsKeptForTheNextStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigurationRepository repository = new ConfigurationRepository(context);
        // Before any update the flag is at its default, false.
        assertFalse(repository.getConfiguration().isRefreshUserDataEnabled());

        repository.update(new JSONObject("{\"config\": {\"user_data_refresh_enabled\": true,"
                + " \"caller_identification\": {\"notification_enabled\": true}}}"));

        // A second instance on the same context must see the update, so the update has to outlive
        // the object that took it.
        Configuration restarted = new ConfigurationRepository(context).getConfiguration();
        assertTrue(restarted.isRefreshUserDataEnabled());
        assertTrue(restarted.getCallerInfoConfig().isEnabled());
        // Keys absent from the JSON keep their default of false.
        assertFalse(restarted.isLocalNotificationFiltersEnabled());
        assertFalse(restarted.getVideocallConfig().isEnabled());
    }
}
