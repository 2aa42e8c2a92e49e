/*
 * Turns a parsed DTOConfiguration into flags and small settings objects that the rest of the app
 * queries. The package-private constructor reads every value once from dto.getConfig() and stores
 * it in final fields, and the getters return those fields. For values that have a "set" check, the
 * constructor uses the JSON value when it is set and a class constant when it is not. Several
 * getters ignore the DTO entirely and return those constants. Nested classes group each feature's
 * values, and several of them hold a single boolean.
 */
package ru.pelraro.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.survey.SurveyConfig;

/**
 * The configuration the application reads. Each value comes from the configuration JSON when its
 * key is there, else it keeps its default: features off until the configuration turns them on.
 */
public class Configuration {

    /**
     * No configuration key carries this one; it keeps its default.
     */
    private static final boolean DEFAULT_FOLDER_CHECK_ENABLED = false;

    /**
     * No configuration key carries these either: confirming operations, deeplink smart replies, the
     * read-letter banner, the layout mode, the CRM web view host and folder hiding stay off, and no
     * promo plates are offered.
     */
    private static final boolean DEFAULT_OPERATION_CONFIRM_ENABLED = false;
    /**
     * Both texts are null, so a caller that shows them must accept null, even though
     * isOperationConfirmEnabled is fixed at false as well.
     */
    private static final String DEFAULT_OPERATION_CONFIRM_TITLE = null;
    private static final String DEFAULT_OPERATION_CONFIRM_TEXT = null;
    /**
     * Collections.emptyList() cannot be modified, and every call to getDeeplinkSmartReplies
     * returns this same shared instance.
     */
    private static final List<DeeplinkSmartReply> DEFAULT_DEEPLINK_SMART_REPLIES = Collections.emptyList();
    private static final boolean DEFAULT_READ_EMAIL_AD_ENABLED = false;
    private static final boolean DEFAULT_LAYOUT_MODE_ENABLED = false;
    private static final boolean DEFAULT_CRM_ENABLED = false;
    private static final boolean DEFAULT_FOLDER_HIDING_ENABLED = false;
    private static final List<PromoPlate> DEFAULT_PROMO_PLATES = Collections.emptyList();

    /**
     * No configuration key carries these tracer settings either: the disk usage tracker watches no
     * directories and no share of the disk, and the profilers take one action under conditions
     * that never start them (the configuration's conditions are by trigger, not by Android version).
     */
    private static final int DEFAULT_OK_TRACER_MIN_PERCENTAGE = 0;
    private static final List<String> DEFAULT_OK_TRACER_DIRECTORIES = Collections.emptyList();
    /**
     * A maximum of one action for every profiler, systrace and sampling alike, through
     * OkTracerProfiling.
     */
    private static final int DEFAULT_OK_TRACER_MAX_ACTIONS = 1;
    /**
     * One shared instance serves as the condition for all four Android versions, for both profiler
     * kinds.
     */
    private static final OkTracerCondition DEFAULT_OK_TRACER_CONDITION = new OkTracerCondition(0, 0);

    /**
     * The VK ID bind promo's waits when the configuration sets none, in milliseconds; no key
     * turns on showing the survey at each start, so it keeps to its interval.
     */
    private static final long DEFAULT_GET_SOCIAL_ACCOUNTS_TIMEOUT = 5000;
    /**
     * Ten seconds for the bind request, twice the five-second wait for fetching social accounts.
     * Each is used only when the promo's JSON leaves the matching timeout unset.
     */
    private static final long DEFAULT_BIND_EMAIL_TIMEOUT = 10000;
    private static final boolean DEFAULT_SURVEY_SHOW_EACH_TIME = false;

    private final boolean refreshUserDataEnabled;
    private final boolean localNotificationFiltersEnabled;
    private final CallerInfoConfig callerInfoConfig;
    private final VideocallConfig videocallConfig;
    private final boolean clickerEnabled;
    /**
     * The network statistics are sampled with connection_sampling_period_seconds; zero, or no key,
     * leaves the network analytics service stopped.
     */
    private final long analyticsIntervalSeconds;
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
    private final CategoryChangeBehavior categoryChangeBehavior;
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
     * Initialised here so the constructor loop can add to it; it stays empty when the
     * configuration map has no entries.
     */
    private final List<PackageCheckerItem> installedPackagesToCheck = new ArrayList<>();
    private final boolean sendRadarLogsEnabled;
    private final OkTracerConfig okTracerConfig;
    private final VKIDBindEmailPromoConfig vkidBindEmailPromoConfig;
    private final CsatSurveyConfig surveyConfig;

    /**
     * Maps the parsed configuration; an empty one gives the default configuration.
     */
    Configuration(DTOConfiguration dto) {
        // Every value below is read from this one object. The nested section getters are
        // dereferenced without null checks, so a null section would make the constructor throw
        // NullPointerException.
        final DTOConfiguration.Config config = dto.getConfig();
        refreshUserDataEnabled = config.isUserDataRefreshEnabled();
        localNotificationFiltersEnabled = config.isNotificationFilterEnabled();
        final DTOConfiguration.Config.CallerIdentification callerIdentification = config.getCallerIdentification();
        // True only when the JSON both carries the flag and sets it to true; an absent flag gives
        // false, whatever isNotificationEnabled returns.
        callerInfoConfig = new CallerInfoConfig(callerIdentification.isNotificationEnabledSet()
                && callerIdentification.isNotificationEnabled());
        // Incoming video calls ring only as peer-to-peer calls.
        final DTOConfiguration.Config.Calls calls = config.getCalls();
        videocallConfig = new VideocallConfig(calls.isP2pEnabled());
        clickerEnabled = config.getClicker().isEnabled();
        analyticsIntervalSeconds = config.getConnectionSamplingPeriodSeconds();
        portalModeEnabled = config.getPortal().isPortalModeEnabled();
        marusiaEnabled = config.getMarusia().isMarusiaEnabled();
        adsEnabled = config.isAdsEnabled();
        // The set check chooses between the JSON value and DEFAULT_READ_EMAIL_AD_ENABLED. With no
        // key the banner stays off; with the key present, its value is used, true or false.
        readEmailAdEnabled = config.isMsgBodyAdBlockEnabledSet() ? config.isMsgBodyAdBlockEnabled() : DEFAULT_READ_EMAIL_AD_ENABLED;
        // True when no consent manager is configured; otherwise it follows forceLoadAd. For
        // example, a consent manager present with forceLoadAd false gives false. The short-circuit
        // skips getConsentManager when none is set.
        adsLoadedWithoutConsent = !config.getAdConfig().isConsentManagerSet()
                || config.getAdConfig().getConsentManager().isForceLoadAd();
        adsNewModuleLoading = config.getAdConfig().isNewModuleLoading();
        // The three promo strings are copied without defaults or checks.
        promoToolbarItem = config.getPromo().getToolbarItem();
        promoDialogTitle = config.getPromo().getDialogTitle();
        promoDialogText = config.getPromo().getDialogText();
        cloudConfig = new CloudConfig(config.getCloud().isSaveFolderChooserEnabled());
        deeplinkSmartRepliesEnabled = config.isDeeplinkSmartReplyEnabled();
        translateLetterEnabled = config.isEnableTranslateLetter();
        // Stored exactly as given; no conversion happens here for the empty case that the getter
        // treats as no warning.
        dkimWarning = config.getDkimWarning();
        autoTranslateEnabled = config.isEnableAutodetectTranslateLetter();
        coloredLabelsConfig = new ColoredLabelsConfig(config.getColoredTagsConfig().isEnabled());
        // Looked up by the keys "categorized" and "uncategorized". A missing key yields null from
        // Map.get, which viewTypes turns into an empty set.
        final Map<String, List<String>> viewTypes = config.getChangeCategory().getViewTypes();
        categoryChangeBehavior = new CategoryChangeBehavior(CategoryChangeBehavior.viewTypes(viewTypes.get("categorized")),
                CategoryChangeBehavior.viewTypes(viewTypes.get("uncategorized")));
        // The next lines wrap single flags in small holder objects. The parental control flag sits
        // one level deeper, inside Settings.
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
        // Each map entry becomes one item, with the key as its id and the value as its package
        // name, in the map's iteration order.
        for (Map.Entry<String, String> item : config.getInstalledPackagesToCheck().entrySet()) {
            installedPackagesToCheck.add(new PackageCheckerItem(item.getKey(), item.getValue()));
        }
        sendRadarLogsEnabled = config.isRadarsEnabled();
        final DTOConfiguration.Config.OkTracer okTracer = config.getOkTracer();
        // Argument order matters here. Debug upload, crash reports and send logs are three
        // booleans of the same type, so swapping two would still compile. Disk usage's interesting
        // size becomes minMemoryBytes, and heap dump's probability becomes sampleRate.
        okTracerConfig = new OkTracerConfig(okTracer.isDebugUploadEnabled(), okTracer.isCrashReportsEnabled(),
                okTracer.isSendLogsEnabled(),
                new OkTracerDiskUsageConfig(okTracer.getDiskUsage().isEnabled(), okTracer.getDiskUsage().getInterestingSize()),
                new OkTracerHeapDumpConfig(okTracer.getHeapDump().isEnabled(), okTracer.getHeapDump().getProbability()),
                new OkTracerSystraceProfiling(okTracer.getSystraceProfiling().isEnabled()),
                new OkTracerSamplingProfiling(okTracer.getSamplingProfiling().isEnabled()));
        final DTOConfiguration.Config.VkidBindEmailPromo vkidBindEmailPromo = config.getVkidBindEmailPromo();
        // Each timeout takes the JSON value only when its set flag is on. For example, with only
        // the bind timeout set, to 3000, the promo gets 5000 for social accounts and 3000 for
        // binding.
        vkidBindEmailPromoConfig = new VKIDBindEmailPromoConfig(vkidBindEmailPromo.isEnabled(),
                vkidBindEmailPromo.isGetSocialAccountsRequestTimeoutSet()
                        ? vkidBindEmailPromo.getGetSocialAccountsRequestTimeout() : DEFAULT_GET_SOCIAL_ACCOUNTS_TIMEOUT,
                vkidBindEmailPromo.isBindEmailRequestTimeoutSet()
                        ? vkidBindEmailPromo.getBindEmailRequestTimeout() : DEFAULT_BIND_EMAIL_TIMEOUT);
        final DTOConfiguration.Config.CurrentSurvey survey = config.getCurrentSurvey();
        // An unset survey id or repeat interval becomes null rather than a default. The boxed Long
        // and Integer carry that null through CsatSurveyConfig to SurveyConfig callers.
        surveyConfig = new CsatSurveyConfig(survey.isSurveyIdSet() ? survey.getSurveyId() : null,
                survey.isRepeatAfterDaysSet() ? survey.getRepeatAfterDays() : null);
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

    /**
     * Returns the constant rather than a field, so no configuration JSON can turn the folder check
     * on.
     */
    public boolean isFolderCheckEnabled() {
        return DEFAULT_FOLDER_CHECK_ENABLED;
    }

    public long getAnalyticsIntervalSeconds() {
        return analyticsIntervalSeconds;
    }

    public CloudConfig getCloudConfig() {
        return cloudConfig;
    }

    public boolean isSaveAsEnabled() {
        return saveAsEnabled;
    }

    /**
     * Like the two text getters below, it reads a constant, so all three keep their defaults for
     * every configuration.
     */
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

    /**
     * Returns the shared empty list whatever isDeeplinkSmartRepliesEnabled returns.
     */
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

    /**
     * Reads the same field as isTranslateEnabled, so the two always agree.
     */
    public boolean isTranslateLetterEnabled() {
        return translateLetterEnabled;
    }

    public ColoredLabelsConfig getColoredLabelsConfig() {
        return coloredLabelsConfig;
    }

    public CategoryChangeBehavior getCategoryChangeBehavior() {
        return categoryChangeBehavior;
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

    /**
     * This method, isCrmEnabled and isLayoutModeEnabled each return their constant, which is
     * false.
     */
    public boolean isFolderHidingEnabled() {
        return DEFAULT_FOLDER_HIDING_ENABLED;
    }

    public boolean isCrmEnabled() {
        return DEFAULT_CRM_ENABLED;
    }

    /**
     * Unlike the fixed getters around it, this one reflects the JSON whenever its key is present,
     * through the constructor's set check.
     */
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

    /**
     * The packages whose installation the application checks, as the configuration maps their ids
     * to their names; the check is not scheduled when there are none.
     */
    public List<PackageCheckerItem> getInstalledPackagesToCheck() {
        // Returns the field's own list rather than a copy, so every caller sees the same items, in
        // the order the constructor added them.
        return installedPackagesToCheck;
    }

    public boolean isSendRadarLogsEnabled() {
        return sendRadarLogsEnabled;
    }

    public OkTracerConfig getOkTracerConfig() {
        return okTracerConfig;
    }

    public VKIDBindEmailPromoConfig getVkidBindEmailPromoConfig() {
        return vkidBindEmailPromoConfig;
    }

    /**
     * Exposed as the SurveyConfig interface, so callers reach only its three getters.
     */
    public SurveyConfig getSurveyConfig() {
        return surveyConfig;
    }

    public PromoPlateConfig getPromoPlateConfig() {
        // Each call builds a new PromoPlateConfig lambda. Two results are different objects, but
        // both return the same shared empty list.
        return () -> DEFAULT_PROMO_PLATES;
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

    /**
     * Its flag comes from the calls section's p2p setting.
     */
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
        private final String id;
        private final String packageName;

        /**
         * Filled by the constructor's loop, with the configuration map's key as id and its value
         * as packageName.
         */
        PackageCheckerItem(String id, String packageName) {
            this.id = id;
            this.packageName = packageName;
        }

        public String getId() {
            return id;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    /**
     * The crash reporter's settings.
     */
    public static class OkTracerConfig {
        private final boolean debugUploadEnabled;
        private final boolean crashReportsEnabled;
        private final boolean sendLogsEnabled;
        private final OkTracerDiskUsageConfig diskUsageConfig;
        private final OkTracerHeapDumpConfig heapDumpConfig;
        private final OkTracerSystraceProfiling systraceProfiling;
        private final OkTracerSamplingProfiling samplingProfiling;

        OkTracerConfig(boolean debugUploadEnabled, boolean crashReportsEnabled, boolean sendLogsEnabled,
                OkTracerDiskUsageConfig diskUsageConfig, OkTracerHeapDumpConfig heapDumpConfig,
                OkTracerSystraceProfiling systraceProfiling, OkTracerSamplingProfiling samplingProfiling) {
            this.debugUploadEnabled = debugUploadEnabled;
            this.crashReportsEnabled = crashReportsEnabled;
            this.sendLogsEnabled = sendLogsEnabled;
            this.diskUsageConfig = diskUsageConfig;
            this.heapDumpConfig = heapDumpConfig;
            this.systraceProfiling = systraceProfiling;
            this.samplingProfiling = samplingProfiling;
        }

        public boolean isDebugUploadEnabled() {
            return debugUploadEnabled;
        }

        public boolean isCrashReportsEnabled() {
            return crashReportsEnabled;
        }

        public boolean isSendLogsEnabled() {
            return sendLogsEnabled;
        }

        public OkTracerDiskUsageConfig getDiskUsageConfig() {
            return diskUsageConfig;
        }

        public OkTracerHeapDumpConfig getHeapDumpConfig() {
            return heapDumpConfig;
        }

        public OkTracerSystraceProfiling getSystraceProfiling() {
            return systraceProfiling;
        }

        public OkTracerSamplingProfiling getSamplingProfiling() {
            return samplingProfiling;
        }
    }

    /**
     * Disk usage is reported once the application's files take the given size.
     */
    public static class OkTracerDiskUsageConfig {
        private final boolean enabled;
        /**
         * Taken unchanged from the disk usage section's interesting size.
         */
        private final long minMemoryBytes;

        OkTracerDiskUsageConfig(boolean enabled, long minMemoryBytes) {
            this.enabled = enabled;
            this.minMemoryBytes = minMemoryBytes;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public long getMinMemoryBytes() {
            return minMemoryBytes;
        }

        /**
         * Zero for every instance, independent of the values passed to the constructor.
         */
        public int getMinPercentage() {
            return DEFAULT_OK_TRACER_MIN_PERCENTAGE;
        }

        /**
         * The shared empty list, so the tracker is given no directory.
         */
        public List<String> getDirectories() {
            return DEFAULT_OK_TRACER_DIRECTORIES;
        }
    }

    public static class OkTracerHeapDumpConfig {
        private final boolean enabled;
        /**
         * Taken unchanged from the heap dump section's probability value.
         */
        private final long sampleRate;

        OkTracerHeapDumpConfig(boolean enabled, long sampleRate) {
            this.enabled = enabled;
            this.sampleRate = sampleRate;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public long getSampleRate() {
            return sampleRate;
        }
    }

    /**
     * Base of the systrace and sampling profilers, which add nothing but their type. Only the
     * enabled flag varies per instance; every other getter returns a class constant.
     */
    public static class OkTracerProfiling {
        private final boolean enabled;

        OkTracerProfiling(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public int getMaxActions() {
            return DEFAULT_OK_TRACER_MAX_ACTIONS;
        }

        /**
         * All four version getters return the same DEFAULT_OK_TRACER_CONDITION instance, so the
         * Android version makes no difference to the condition a profiler gets.
         */
        public OkTracerCondition getAndroid71Condition() {
            return DEFAULT_OK_TRACER_CONDITION;
        }

        public OkTracerCondition getAndroid80Condition() {
            return DEFAULT_OK_TRACER_CONDITION;
        }

        public OkTracerCondition getAndroid81Condition() {
            return DEFAULT_OK_TRACER_CONDITION;
        }

        public OkTracerCondition getAndroid90Condition() {
            return DEFAULT_OK_TRACER_CONDITION;
        }
    }

    /**
     * A distinct type, so callers can tell the two profilers apart; all behaviour is inherited
     * unchanged.
     */
    public static class OkTracerSystraceProfiling extends OkTracerProfiling {
        OkTracerSystraceProfiling(boolean enabled) {
            super(enabled);
        }
    }

    public static class OkTracerSamplingProfiling extends OkTracerProfiling {
        OkTracerSamplingProfiling(boolean enabled) {
            super(enabled);
        }
    }

    /**
     * How likely a profiler starts, and for how long it runs.
     */
    public static class OkTracerCondition {
        private final long probability;
        private final long duration;

        /**
         * The class builds one condition, with zero probability and zero duration, as the shared
         * default.
         */
        OkTracerCondition(long probability, long duration) {
            this.probability = probability;
            this.duration = duration;
        }

        public long getProbability() {
            return probability;
        }

        public long getDuration() {
            return duration;
        }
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

        /**
         * Configuration builds none of these, since getDeeplinkSmartReplies returns the empty
         * constant.
         */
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

            /**
             * Kept as a plain string; nothing here compiles or checks the pattern.
             */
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
        /**
         * Both sets come from viewTypes, so neither holds duplicates, and each iterates in the
         * enum's order, PLATE before DOTS.
         */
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

        /**
         * The view types named in the list, in lower case; a name of no type is passed over.
         */
        static Collection<ViewType> viewTypes(List<String> names) {
            // EnumSet keeps the result in declaration order and free of duplicates. For example,
            // the names ["dots", "plate", "dots"] give {PLATE, DOTS}. The names ["Plate"] give an
            // empty set, because contains matches the list entries exactly, case included.
            final Collection<ViewType> types = EnumSet.noneOf(ViewType.class);
            for (ViewType type : ViewType.values()) {
                // Locale.ROOT makes the lower-casing the same on every device locale. The null
                // check lets a missing list yield an empty set instead of throwing.
                if (names != null && names.contains(type.name().toLowerCase(Locale.ROOT))) {
                    types.add(type);
                }
            }
            return types;
        }

        /**
         * A new constant here is accepted by viewTypes under its lower-case name with no other
         * change.
         */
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

        /**
         * The parental control's single setting: whether its moderation plate is shown.
         */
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

    /**
     * A single abstract method, which is what lets getPromoPlateConfig return a lambda.
     */
    public interface PromoPlateConfig {
        List<PromoPlate> getPromoPlates();
    }

    /**
     * A promo plate the configuration offers.
     */
    public static class PromoPlate {
    }

    /**
     * The VK ID bind promo: whether it is on, and how long its requests may take, in milliseconds.
     */
    public static class VKIDBindEmailPromoConfig {
        private final boolean enabled;
        /**
         * Holds the social accounts request timeout, which defaults to 5000 when unset.
         */
        private final long timeout;
        private final long bindEmailTimeout;

        VKIDBindEmailPromoConfig(boolean enabled, long timeout, long bindEmailTimeout) {
            this.enabled = enabled;
            this.timeout = timeout;
            this.bindEmailTimeout = bindEmailTimeout;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public long getTimeout() {
            return timeout;
        }

        public long getBindEmailTimeout() {
            return bindEmailTimeout;
        }
    }

    /**
     * Adapts the survey values to SurveyConfig. A null id or interval means the JSON did not set
     * it, and getShowEachTime is fixed at false.
     */
    static class CsatSurveyConfig implements SurveyConfig {
        private final Long surveyId;
        private final Integer showIntervalDays;

        CsatSurveyConfig(Long surveyId, Integer showIntervalDays) {
            this.surveyId = surveyId;
            this.showIntervalDays = showIntervalDays;
        }

        @Override
        public Long getSurveyId() {
            return surveyId;
        }

        @Override
        public boolean getShowEachTime() {
            return DEFAULT_SURVEY_SHOW_EACH_TIME;
        }

        @Override
        public Integer getShowIntervalDays() {
            return showIntervalDays;
        }
    }
}
