package ru.pelraro.config;

import ru.pelraro.mailapp.DTOConfiguration;

/**
 * The configuration the application reads. Each value comes from the configuration JSON when its
 * key is there, else it keeps its default: features off until the configuration turns them on.
 */
public class Configuration {

    /**
     * No configuration key carries these two; they keep their defaults. An analytics interval of
     * zero leaves the network analytics service stopped.
     */
    private static final long DEFAULT_ANALYTICS_INTERVAL_SECONDS = 0;
    private static final boolean DEFAULT_FOLDER_CHECK_ENABLED = false;

    private final boolean refreshUserDataEnabled;
    private final boolean localNotificationFiltersEnabled;
    private final CallerInfoConfig callerInfoConfig;
    private final VideocallConfig videocallConfig;
    private final boolean clickerEnabled;
    private final boolean portalModeEnabled;
    private final boolean marusiaEnabled;
    private final boolean adsEnabled;

    /**
     * Maps the parsed configuration; an empty one gives the default configuration.
     */
    Configuration(DTOConfiguration dto) {
        final DTOConfiguration.Config config = dto.getConfig();
        refreshUserDataEnabled = config.isUserDataRefreshEnabled();
        localNotificationFiltersEnabled = config.isNotificationFilterEnabled();
        final DTOConfiguration.Config.CallerIdentification callerIdentification = config.getCallerIdentification();
        callerInfoConfig = new CallerInfoConfig(callerIdentification.isNotificationEnabledSet()
                && callerIdentification.isNotificationEnabled());
        // Incoming video calls ring only as peer-to-peer calls.
        final DTOConfiguration.Config.Calls calls = config.getCalls();
        videocallConfig = new VideocallConfig(calls.isP2pEnabled());
        clickerEnabled = config.getClicker().isEnabled();
        portalModeEnabled = config.getPortal().isPortalModeEnabled();
        marusiaEnabled = config.getMarusia().isMarusiaEnabled();
        adsEnabled = config.isAdsEnabled();
    }

    public boolean isClickerEnabled() {
        return clickerEnabled;
    }

    public boolean isPortalModeEnabled() {
        return portalModeEnabled;
    }

    public boolean isMarusiaEnabled() {
        return marusiaEnabled;
    }

    /**
     * Banners are asked for and shown only while this is on.
     */
    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public boolean isRefreshUserDataEnabled() {
        return refreshUserDataEnabled;
    }

    public boolean isLocalNotificationFiltersEnabled() {
        return localNotificationFiltersEnabled;
    }

    public boolean isFolderCheckEnabled() {
        return DEFAULT_FOLDER_CHECK_ENABLED;
    }

    public long getAnalyticsIntervalSeconds() {
        return DEFAULT_ANALYTICS_INTERVAL_SECONDS;
    }

    public CallerInfoConfig getCallerInfoConfig() {
        return callerInfoConfig;
    }

    public VideocallConfig getVideocallConfig() {
        return videocallConfig;
    }

    public static class CallerInfoConfig {
        private final boolean enabled;

        CallerInfoConfig(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static class VideocallConfig {
        private final boolean enabled;

        VideocallConfig(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * A package whose installation the application checks.
     */
    public static class PackageCheckerItem {
    }
}
