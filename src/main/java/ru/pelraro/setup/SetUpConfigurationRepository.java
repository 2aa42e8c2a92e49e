/*
 * Creates and registers the ConfigurationRepository as the step executes, so it is already in the
 * locator when SetUpConfigurationReady asks for the actual configuration.
 */
package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;

class SetUpConfigurationRepository extends SetUpService<ConfigurationRepository> {

    SetUpConfigurationRepository() {
        super(ConfigurationRepository.class);
    }

    @NonNull
    @Override
    public ConfigurationRepository create(@NonNull MailApplication context) {
        return new ConfigurationRepository(context);
    }
}
