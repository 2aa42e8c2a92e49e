package ru.pelraro.ads.ui.folder.google;

import java.util.List;

/**
 * Gives the settings a Google banner is requested with.
 */
@FunctionalInterface
public interface GoogleSettingsProvider {
    List<String> getSettings();
}
