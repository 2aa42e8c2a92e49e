package ru.pelraro.config;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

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

    /**
     * No configuration key carries these either: confirming operations, deeplink smart replies, the
     * read-letter banner, the layout mode and the CRM web view host stay off, and the category plates
     * and menu are offered in no view.
     */
    private static final boolean DEFAULT_OPERATION_CONFIRM_ENABLED = false;
    private static final String DEFAULT_OPERATION_CONFIRM_TITLE = null;
    private static final String DEFAULT_OPERATION_CONFIRM_TEXT = null;
    private static final List<DeeplinkSmartReply> DEFAULT_DEEPLINK_SMART_REPLIES = Collections.emptyList();
    private static final boolean DEFAULT_READ_EMAIL_AD_ENABLED = false;
    private static final boolean DEFAULT_LAYOUT_MODE_ENABLED = false;
    private static final boolean DEFAULT_CRM_ENABLED = false;
    private static final CategoryChangeBehavior DEFAULT_CATEGORY_CHANGE_BEHAVIOR =
            new CategoryChangeBehavior(Collections.emptySet(), Collections.emptySet());

    private final boolean refreshUserDataEnabled;
    private final boolean localNotificationFiltersEnabled;
    private final CallerInfoConfig callerInfoConfig;
    private final VideocallConfig videocallConfig;
    private final boolean clickerEnabled;
    private final boolean portalModeEnabled;
    private final boolean marusiaEnabled;
    private final boolean adsEnabled;
    private final boolean readEmailAdEnabled;
    private final boolean adsLoadedWithoutConsent;
    private final boolean adsNewModuleLoading;
    /**
     * The mail view's promos: the name of the toolbar's item to promote, and the dialog's texts.
     */
    private final String promoToolbarItem;
    private final String promoDialogTitle;
    private final String promoDialogText;
    private final CloudConfig cloudConfig;
    private final boolean deeplinkSmartRepliesEnabled;
    private final boolean translateLetterEnabled;
    private final String dkimWarning;
    private final boolean autoTranslateEnabled;
    private final ColoredLabelsConfig coloredLabelsConfig;
    private final AmpConfig ampConfig;
    private final WebEventsConfig webEventsConfig;
    private final ParentControlConfig parentControlConfig;
    private final PhishingConfig phishingConfig;
    private final boolean smartReplyEnabled;
    private final boolean removeAfterSpamEnabled;
    private final boolean removeAfterSpamNewslettersOnly;
    private final boolean letterReminderEnabled;
    /**
     * Whether the letter's footer offers to save the sender as a contact.
     */
    private final boolean saveAsEnabled;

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
        readEmailAdEnabled = config.isMsgBodyAdBlockEnabledSet() ? config.isMsgBodyAdBlockEnabled() : DEFAULT_READ_EMAIL_AD_ENABLED;
        adsLoadedWithoutConsent = !config.getAdConfig().isConsentManagerSet()
                || config.getAdConfig().getConsentManager().isForceLoadAd();
        adsNewModuleLoading = config.getAdConfig().isNewModuleLoading();
        promoToolbarItem = config.getPromo().getToolbarItem();
        promoDialogTitle = config.getPromo().getDialogTitle();
        promoDialogText = config.getPromo().getDialogText();
        cloudConfig = new CloudConfig(config.getCloud().isSaveFolderChooserEnabled());
        deeplinkSmartRepliesEnabled = config.isDeeplinkSmartReplyEnabled();
        translateLetterEnabled = config.isEnableTranslateLetter();
        dkimWarning = config.getDkimWarning();
        autoTranslateEnabled = config.isEnableAutodetectTranslateLetter();
        coloredLabelsConfig = new ColoredLabelsConfig(config.getColoredTagsConfig().isEnabled());
        ampConfig = new AmpConfig(config.getAmpSettings().isEnabled());
        webEventsConfig = new WebEventsConfig(config.getWebviewConfig().getWebviewEvent().isLoggingEnabled());
        parentControlConfig = new ParentControlConfig(
                new ParentControlConfig.Settings(config.getParentalControl().isParentModeratePlateEnabled()));
        phishingConfig = new PhishingConfig(config.getPhishingConfig().isPlateEnabled());
        smartReplyEnabled = config.isSmartReplyEnabled();
        removeAfterSpamEnabled = config.isRemoveAfterSpamEnabled();
        removeAfterSpamNewslettersOnly = config.isRemoveAfterSpamNewslettersOnly();
        letterReminderEnabled = config.getImportantLetterReminder().isEnabled();
        saveAsEnabled = config.isAddContactFooterEnabled();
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

    /**
     * Ads need no consent while no consent manager is configured, or while it loads them regardless.
     */
    public boolean isAdsLoadedWithoutConsent() {
        return adsLoadedWithoutConsent;
    }

    public boolean isAdsNewModuleLoading() {
        return adsNewModuleLoading;
    }

    public String getPromoToolbarItem() {
        return promoToolbarItem;
    }

    public String getPromoDialogTitle() {
        return promoDialogTitle;
    }

    public String getPromoDialogText() {
        return promoDialogText;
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

    public CloudConfig getCloudConfig() {
        return cloudConfig;
    }

    public boolean isSaveAsEnabled() {
        return saveAsEnabled;
    }

    public boolean isOperationConfirmEnabled() {
        return DEFAULT_OPERATION_CONFIRM_ENABLED;
    }

    public String getOperationConfirmTitle() {
        return DEFAULT_OPERATION_CONFIRM_TITLE;
    }

    public String getOperationConfirmText() {
        return DEFAULT_OPERATION_CONFIRM_TEXT;
    }

    public boolean isDeeplinkSmartRepliesEnabled() {
        return deeplinkSmartRepliesEnabled;
    }

    public List<DeeplinkSmartReply> getDeeplinkSmartReplies() {
        return DEFAULT_DEEPLINK_SMART_REPLIES;
    }

    /**
     * The warning shown over a letter whose DKIM check did not pass; none when empty.
     */
    public String getDkimWarning() {
        return dkimWarning;
    }

    /**
     * The translation of letters; its automatic offer takes {@link #isAutoTranslateEnabled()} too.
     */
    public boolean isTranslateEnabled() {
        return translateLetterEnabled;
    }

    public boolean isAutoTranslateEnabled() {
        return autoTranslateEnabled;
    }

    public boolean isTranslateLetterEnabled() {
        return translateLetterEnabled;
    }

    public ColoredLabelsConfig getColoredLabelsConfig() {
        return coloredLabelsConfig;
    }

    public CategoryChangeBehavior getCategoryChangeBehavior() {
        return DEFAULT_CATEGORY_CHANGE_BEHAVIOR;
    }

    public AmpConfig getAmpConfig() {
        return ampConfig;
    }

    public WebEventsConfig getWebEventsConfig() {
        return webEventsConfig;
    }

    public ParentControlConfig getParentControlConfig() {
        return parentControlConfig;
    }

    public PhishingConfig getPhishingConfig() {
        return phishingConfig;
    }

    public boolean isSmartReplyEnabled() {
        return smartReplyEnabled;
    }

    /**
     * A letter marked as spam may be removed as well, with {@link #isRemoveAfterSpamNewslettersOnly()}
     * only when the marked letters hold a newsletter.
     */
    public boolean isRemoveAfterSpamEnabled() {
        return removeAfterSpamEnabled;
    }

    public boolean isRemoveAfterSpamNewslettersOnly() {
        return removeAfterSpamNewslettersOnly;
    }

    public boolean isLetterReminderEnabled() {
        return letterReminderEnabled;
    }

    public boolean isCrmEnabled() {
        return DEFAULT_CRM_ENABLED;
    }

    public boolean isReadEmailAdEnabled() {
        return readEmailAdEnabled;
    }

    public boolean isLayoutModeEnabled() {
        return DEFAULT_LAYOUT_MODE_ENABLED;
    }

    public CallerInfoConfig getCallerInfoConfig() {
        return callerInfoConfig;
    }

    public VideocallConfig getVideocallConfig() {
        return videocallConfig;
    }

    public PromoPlateConfig getPromoPlateConfig() {
        throw new UnsupportedOperationException();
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

    public static class CloudConfig {
        private final boolean saveFolderChooserEnabled;

        CloudConfig(boolean saveFolderChooserEnabled) {
            this.saveFolderChooserEnabled = saveFolderChooserEnabled;
        }

        public boolean isSaveFolderChooserEnabled() {
            return saveFolderChooserEnabled;
        }
    }

    /**
     * A smart reply offered by a deeplink to letters whose sender matches its condition.
     */
    public static class DeeplinkSmartReply {
        private final Condition condition;

        DeeplinkSmartReply(Condition condition) {
            this.condition = condition;
        }

        public Condition getCondition() {
            return condition;
        }

        public static class Condition {
            private final String fromRegex;

            Condition(String fromRegex) {
                this.fromRegex = fromRegex;
            }

            public String getFromRegex() {
                return fromRegex;
            }
        }
    }

    public static class ColoredLabelsConfig {
        private final boolean enabled;

        ColoredLabelsConfig(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * Where the user may change a letter's category: the views offered for letters with a category
     * and for letters without one.
     */
    public static class CategoryChangeBehavior {
        private final Collection<ViewType> categorizedViewTypes;
        private final Collection<ViewType> uncategorizedViewTypes;

        CategoryChangeBehavior(Collection<ViewType> categorizedViewTypes, Collection<ViewType> uncategorizedViewTypes) {
            this.categorizedViewTypes = categorizedViewTypes;
            this.uncategorizedViewTypes = uncategorizedViewTypes;
        }

        public Collection<ViewType> getCategorizedViewTypes() {
            return categorizedViewTypes;
        }

        public Collection<ViewType> getUncategorizedViewTypes() {
            return uncategorizedViewTypes;
        }

        public enum ViewType {
            PLATE, DOTS
        }
    }

    public static class AmpConfig {
        private final boolean enabled;

        AmpConfig(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static class WebEventsConfig {
        private final boolean enabled;

        WebEventsConfig(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static class ParentControlConfig {
        private final Settings settings;

        ParentControlConfig(Settings settings) {
            this.settings = settings;
        }

        public Settings getSettings() {
            return settings;
        }

        public static class Settings {
            private final boolean parentModeratePlateEnabled;

            Settings(boolean parentModeratePlateEnabled) {
                this.parentModeratePlateEnabled = parentModeratePlateEnabled;
            }

            public boolean isParentModeratePlateEnabled() {
                return parentModeratePlateEnabled;
            }
        }
    }

    public static class PhishingConfig {
        private final boolean enabled;

        PhishingConfig(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public interface PromoPlateConfig {
        List<PromoPlate> getPromoPlates();
    }

    /**
     * A promo plate the configuration offers.
     */
    public static class PromoPlate {
    }
}
