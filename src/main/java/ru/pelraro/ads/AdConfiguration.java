package ru.pelraro.ads;

/**
 * How the folder banners look, are tracked and are loaded. The configuration carries no ad settings
 * of its own, so these are the defaults.
 */
public class AdConfiguration {

    private final TrackingConfig trackingConfig = new TrackingConfig(50, 1000);
    private final DesignConfig designConfig = new DesignConfig();
    private final MtConfig mtConfig = new MtConfig();

    public TrackingConfig getTrackingConfig() {
        return trackingConfig;
    }

    public DesignConfig getDesignConfig() {
        return designConfig;
    }

    public MtConfig i() {
        return mtConfig;
    }

    /**
     * A banner counts as shown once this percentage of it stays on screen this many milliseconds.
     */
    public static class TrackingConfig {
        private final int visiblePercent;
        private final long visibleMillis;

        TrackingConfig(int visiblePercent, long visibleMillis) {
            this.visiblePercent = visiblePercent;
            this.visibleMillis = visibleMillis;
        }

        public int getVisiblePercent() {
            return visiblePercent;
        }

        public long getVisibleMillis() {
            return visibleMillis;
        }
    }

    public static class DesignConfig {

        public boolean isIconTintEnabled() {
            return true;
        }

        public boolean hasBackground() {
            return true;
        }

        public boolean isRoundedIcon() {
            return true;
        }

        public boolean isDividerVisible() {
            return false;
        }

        public boolean isDisclaimerVisible() {
            return true;
        }
    }

    /**
     * Ads are made from the data the server hands with a banner, kept for reuse at their position
     * for the cache lifetime, and not preloaded.
     */
    public static class MtConfig {

        public boolean isHandleDataEnabled() {
            return true;
        }

        public boolean isCacheEnabled() {
            return true;
        }

        public boolean isPreloadEnabled() {
            return false;
        }

        public boolean getLoadParam() {
            return true;
        }

        public boolean getPreloadParam() {
            return false;
        }

        public long getCacheLifetimeMinutes() {
            return 30;
        }
    }
}
