/*
 * Wraps a parsed JSON configuration in a tree of views: DTOConfiguration holds the top level,
 * Config holds the object under "config", and each nested class holds one sub-object below that.
 * Every getter reads one fixed key literal through the DTOObject readers (string, bool, integer,
 * number, strings, lists, object), and every object getter builds a new wrapper around the
 * sub-object it fetches. None of these classes declares fields or setters of its own, so getters
 * can be called in any order and any number of times. parse() turns raw text into the root; the
 * nested wrappers have package-private constructors, so outside code reaches them only through the
 * getters.
 */
package ru.pelraro.mailapp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The parsed configuration. Each getter reads the key that ConfigSettingsMapper writes for it, and
 * each isXSet() tells whether that key was present. An absent object reads as an empty one.
 */
public class DTOConfiguration extends DTOObject {

    /**
     * Takes the already parsed top-level object; the getters below expect the object that holds
     * "config" and "segment", not the inner config object.
     */
    public DTOConfiguration(JSONObject json) {
        super(json);
    }

    /**
     * The whole text is parsed into one JSONObject before wrapping, so malformed text, or text
     * whose top level is an array rather than an object, fails here with JSONException and no
     * partial configuration is returned.
     */
    public static DTOConfiguration parse(String json) throws JSONException {
        return new DTOConfiguration(new JSONObject(json));
    }

    /**
     * A string getter has no way to mark absence by itself; pair it with isSegmentSet() to tell a
     * missing key from whatever string() yields for one.
     */
    public String getSegment() { return string("segment"); }
    /**
     * Presence is tested with has() on the same literal the getter reads; keep the two literals
     * equal when editing either, or value and presence would describe different keys.
     */
    public boolean isSegmentSet() { return has("segment"); }
    /**
     * Read with strings() into a string-to-string map whose keys come from the JSON, so this class
     * fixes neither how many entries there are nor what they are called.
     */
    public Map<String, String> getSegments() { return strings("segments"); }
    public boolean isSegmentsSet() { return has("segments"); }
    /**
     * The top-level "config_v" and "cond_s" values are returned as text; any numeric meaning must
     * be parsed out by whoever reads them.
     */
    public String getConfigV() { return string("config_v"); }
    public boolean isConfigVSet() { return has("config_v"); }
    public String getCondS() { return string("cond_s"); }
    public boolean isCondSSet() { return has("cond_s"); }
    /**
     * Always returns a new Config, even when "config" is absent, because a constructor call never
     * yields null; a null test on the result therefore says nothing, and isConfigSet() is the
     * presence test.
     */
    public Config getConfig() { return new Config(object("config")); }
    public boolean isConfigSet() { return has("config"); }

    /**
     * Views the object under the top-level "config" key. Its getters are of three kinds: scalar
     * values read by key, maps read through strings() or lists(), and sub-objects wrapped in the
     * nested classes below, almost all paired with an isXSet() presence test.
     */
    public static class Config extends DTOObject {

        /**
         * Package-private, so a Config comes from getConfig() or other code in this package and is
         * never built from outside it.
         */
        Config(JSONObject json) { super(json); }

        /**
         * Like every object getter in Config, this builds a new wrapper on each call around what
         * object() returns for its key; holding one reference while reading several of its keys
         * avoids rebuilding it each time.
         */
        public Prebid getPrebid() { return new Prebid(object("prebid")); }
        /**
         * The object getter beside it never returns null, since it always constructs a wrapper, so
         * this has() test is the only way to learn whether the sub-object was in the JSON.
         */
        public boolean isPrebidSet() { return has("prebid"); }
        /**
         * Read with number() into a long, where most numeric keys in Config use integer() and an
         * int; the key carries no unit, so callers must agree on one.
         */
        public long getOkHttpPingInterval() { return number("ok_http_ping_interval"); }
        public boolean isOkHttpPingIntervalSet() { return has("ok_http_ping_interval"); }
        /**
         * Flags like this one are read with bool(); a boolean return has no third state, so
         * whether the JSON held the key at all is known only from the Set method that follows it.
         */
        public boolean isRequestDurationAnalyticsEnabled() { return bool("request_duration_analytics_enabled"); }
        public boolean isRequestDurationAnalyticsEnabledSet() { return has("request_duration_analytics_enabled"); }
        public boolean isCrashlyticsEnabled() { return bool("crashlytics_enabled"); }
        public boolean isCrashlyticsEnabledSet() { return has("crashlytics_enabled"); }
        public boolean isBatchPrefetchEnabled() { return bool("batch_prefetch_enabled"); }
        public boolean isBatchPrefetchEnabledSet() { return has("batch_prefetch_enabled"); }
        /**
         * The method name reads isEnableSystemUseragentUpdate while the key is
         * "enable_system_useragent_update"; only the literal decides which JSON value is read, so
         * renaming the method is harmless and editing the string is not.
         */
        public boolean isEnableSystemUseragentUpdate() { return bool("enable_system_useragent_update"); }
        public boolean isEnableSystemUseragentUpdateSet() { return has("enable_system_useragent_update"); }
        public boolean isMovePushProcessingEnabled() { return bool("move_push_processing_enabled"); }
        public boolean isMovePushProcessingEnabledSet() { return has("move_push_processing_enabled"); }
        /**
         * Each nested wrapper reads only the object it was given, so this wrapper's "enabled" key
         * never mixes with the many other nested "enabled" keys below.
         */
        public ClickerConfig getClicker() { return new ClickerConfig(object("clicker")); }
        public boolean isClickerSet() { return has("clicker"); }
        /**
         * The DarkTheme wrapper is separate from WebviewConfig's dark_theme_enabled flag; the two
         * sit in different objects and are read independently.
         */
        public DarkTheme getDarkTheme() { return new DarkTheme(object("dark_theme")); }
        public boolean isDarkThemeSet() { return has("dark_theme"); }
        /**
         * OrderStatus holds a single flag yet still comes wrapped; isOrderStatusSet() says whether
         * the object existed, and the wrapper's own isEnabledSet() says whether its flag did.
         */
        public OrderStatus getOrderStatus() { return new OrderStatus(object("order_status")); }
        public boolean isOrderStatusSet() { return has("order_status"); }
        public boolean isMessageStyleNotification() { return bool("message_style_notification"); }
        public boolean isMessageStyleNotificationSet() { return has("message_style_notification"); }
        /**
         * The getter is named for RestoreAuthFlow while its class is RestoreAuthFlowConfig; the
         * "restore_auth_flow" literal is what ties this getter to the JSON.
         */
        public RestoreAuthFlowConfig getRestoreAuthFlow() { return new RestoreAuthFlowConfig(object("restore_auth_flow")); }
        public boolean isRestoreAuthFlowSet() { return has("restore_auth_flow"); }
        public boolean isRouterNotificationEnabled() { return bool("router_notification_enabled"); }
        public boolean isRouterNotificationEnabledSet() { return has("router_notification_enabled"); }
        public boolean isBetaChannelEnabled() { return bool("beta_channel_enabled"); }
        public boolean isBetaChannelEnabledSet() { return has("beta_channel_enabled"); }
        /**
         * String values like this one are returned as the JSON text; nothing in this class checks,
         * trims or normalises them.
         */
        public String getGibddPlateSkin() { return string("gibdd_plate_skin"); }
        public boolean isGibddPlateSkinSet() { return has("gibdd_plate_skin"); }
        /**
         * Returned as plain text; nothing in this class checks that it is a well-formed URL, so
         * code that opens it must cope with a bad value itself.
         */
        public String getGibddPlateCheckFinesUrl() { return string("gibdd_plate_check_fines_url"); }
        public boolean isGibddPlateCheckFinesUrlSet() { return has("gibdd_plate_check_fines_url"); }
        /**
         * Read with integer(), so callers receive an int; switching it to number() would change
         * the return type to long and break callers that store it in an int.
         */
        public int getMonetaPlateMaxLines() { return integer("moneta_plate_max_lines"); }
        public boolean isMonetaPlateMaxLinesSet() { return has("moneta_plate_max_lines"); }
        /**
         * RedesignPaymentPlates and MailsListPaymentPlates both have map_enabled, map_zoom and
         * map_url, but each reads its own sub-object, so a value set under one key never shows
         * through the other.
         */
        public RedesignPaymentPlates getRedesignPaymentPlates() { return new RedesignPaymentPlates(object("redesign_payment_plates")); }
        public boolean isRedesignPaymentPlatesSet() { return has("redesign_payment_plates"); }
        public MailsListPaymentPlates getMailsListPaymentPlates() { return new MailsListPaymentPlates(object("mails_list_payment_plates")); }
        public boolean isMailsListPaymentPlatesSet() { return has("mails_list_payment_plates"); }
        /**
         * The key is "jsonname" with no separator, unlike the snake_case keys around it; the
         * literal must match the JSON character for character.
         */
        public String getJsonname() { return string("jsonname"); }
        public boolean isJsonnameSet() { return has("jsonname"); }
        /**
         * Read with strings() into a string-to-string map straight from the JSON; this class
         * neither checks the values as URLs nor limits which keys the map may hold.
         */
        public Map<String, String> getTrustedUrls() { return strings("trusted_urls"); }
        public boolean isTrustedUrlsSet() { return has("trusted_urls"); }
        /**
         * Same map shape as trusted_urls but read from its own key, so the two maps are
         * independent and may hold overlapping entries.
         */
        public Map<String, String> getInternalApiUrlsHandlers() { return strings("internal_api_urls_handlers"); }
        public boolean isInternalApiUrlsHandlersSet() { return has("internal_api_urls_handlers"); }
        /**
         * The smart-replies wrapper mixes flags, an action string, two ints and a long; the types
         * differ per key, so check each getter's reader before comparing values.
         */
        public NotificationSmartReplies getNotificationSmartReplies() { return new NotificationSmartReplies(object("notification_smart_replies")); }
        public boolean isNotificationSmartRepliesSet() { return has("notification_smart_replies"); }
        /**
         * TechStats holds two int size thresholds, read separately for activity and fragment
         * bundles.
         */
        public TechStats getTechStats() { return new TechStats(object("tech_stats")); }
        public boolean isTechStatsSet() { return has("tech_stats"); }
        public QrAuth getQrAuth() { return new QrAuth(object("qr_auth")); }
        public boolean isQrAuthSet() { return has("qr_auth"); }
        /**
         * The social-login wrapper reads nine keys, two of them as strings; each is read on its
         * own, and no getter ties one flag to another.
         */
        public SocialLogin getSocialLogin() { return new SocialLogin(object("social_login")); }
        public boolean isSocialLoginSet() { return has("social_login"); }
        public EsiaConfig getEsiaConfig() { return new EsiaConfig(object("esia_config")); }
        public boolean isEsiaConfigSet() { return has("esia_config"); }
        /**
         * PhishingConfig combines two flags with a plate_text_variant read as a string, whose
         * allowed values are not listed in this class.
         */
        public PhishingConfig getPhishingConfig() { return new PhishingConfig(object("phishing_config")); }
        public boolean isPhishingConfigSet() { return has("phishing_config"); }
        /**
         * TrustedMailConfig nests two further wrappers, so reaching one of their flags takes three
         * object() steps in a row; BimiConfig below traces such a chain.
         */
        public TrustedMailConfig getTrustedMailConfig() { return new TrustedMailConfig(object("trusted_mail_config")); }
        public boolean isTrustedMailConfigSet() { return has("trusted_mail_config"); }
        public CategoryFeedbackConfig getCategoryFeedbackConfig() { return new CategoryFeedbackConfig(object("category_feedback_config")); }
        public boolean isCategoryFeedbackConfigSet() { return has("category_feedback_config"); }
        public PushPromoConfig getPushPromoConfig() { return new PushPromoConfig(object("push_promo_config")); }
        public boolean isPushPromoConfigSet() { return has("push_promo_config"); }
        /**
         * AuthFlow is itself a container: besides its own flags and strings it nests TwoStepAuth,
         * Smartlock and AccountManager, each reached by one more object() call.
         */
        public AuthFlow getAuthFlow() { return new AuthFlow(object("auth_flow")); }
        public boolean isAuthFlowSet() { return has("auth_flow"); }
        public RegFlow getRegFlow() { return new RegFlow(object("reg_flow")); }
        public boolean isRegFlowSet() { return has("reg_flow"); }
        /**
         * Promo is the only nested wrapper here whose own getters have no Set counterparts;
         * isPromoSet() says only whether the object exists, not which of its strings it holds.
         */
        public Promo getPromo() { return new Promo(object("promo")); }
        public boolean isPromoSet() { return has("promo"); }
        public Resources getResources() { return new Resources(object("resources")); }
        public boolean isResourcesSet() { return has("resources"); }
        public boolean isUseCommonMailList() { return bool("use_common_mail_list"); }
        public boolean isUseCommonMailListSet() { return has("use_common_mail_list"); }
        public boolean isUseReferenceTable() { return bool("use_reference_table"); }
        public boolean isUseReferenceTableSet() { return has("use_reference_table"); }
        /**
         * The key keeps an "is_" prefix that the getter name folds into its own "is"; the literal
         * "is_using_js_calculated_height" is what is looked up, so the prefix must stay in the
         * string.
         */
        public boolean isUsingJsCalculatedHeight() { return bool("is_using_js_calculated_height"); }
        public boolean isUsingJsCalculatedHeightSet() { return has("is_using_js_calculated_height"); }
        /**
         * URL-like keys such as this one are returned as raw text with no checks; whether the key
         * was sent at all is known only from its Set method.
         */
        public String getRestoreAccessUrl() { return string("restore_access_url"); }
        public boolean isRestoreAccessUrlSet() { return has("restore_access_url"); }
        public String getCleanmasterUrl() { return string("cleanmaster_url"); }
        public boolean isCleanmasterUrlSet() { return has("cleanmaster_url"); }
        public String getCovidUrl() { return string("covid_url"); }
        public boolean isCovidUrlSet() { return has("covid_url"); }
        public String getThemePickerUrl() { return string("theme_picker_url"); }
        public boolean isThemePickerUrlSet() { return has("theme_picker_url"); }
        public String getOnlineBonusUrl() { return string("online_bonus_url"); }
        public boolean isOnlineBonusUrlSet() { return has("online_bonus_url"); }
        /**
         * The getter says PaymentCenter, the class PaymentCenterSettings, and the key
         * "payment_center" links them; the wrapper mixes a URL, flags, two int limits and one
         * string.
         */
        public PaymentCenterSettings getPaymentCenter() { return new PaymentCenterSettings(object("payment_center")); }
        public boolean isPaymentCenterSet() { return has("payment_center"); }
        public String getEulaUrl() { return string("eula_url"); }
        public boolean isEulaUrlSet() { return has("eula_url"); }
        public boolean isUseNewEulaStrings() { return bool("use_new_eula_strings"); }
        public boolean isUseNewEulaStringsSet() { return has("use_new_eula_strings"); }
        public boolean isAllowRegistrationsWithoutPhone() { return bool("allow_registrations_without_phone"); }
        public boolean isAllowRegistrationsWithoutPhoneSet() { return has("allow_registrations_without_phone"); }
        /**
         * These two related flags are read separately; nothing here makes the can-be-skipped flag
         * depend on the one before it.
         */
        public boolean isAuthenticationSocialVkRegistrationByDefault() { return bool("authentication_social_vk_registration_by_default"); }
        public boolean isAuthenticationSocialVkRegistrationByDefaultSet() { return has("authentication_social_vk_registration_by_default"); }
        public boolean isAuthenticationSocialVkRegistrationByDefaultCanBeSkipped() { return bool("authentication_social_vk_registration_by_default_can_be_skipped"); }
        public boolean isAuthenticationSocialVkRegistrationByDefaultCanBeSkippedSet() { return has("authentication_social_vk_registration_by_default_can_be_skipped"); }
        public boolean isInternetruRegistrationEnabled() { return bool("internetru_registration_enabled"); }
        public boolean isInternetruRegistrationEnabledSet() { return has("internetru_registration_enabled"); }
        public boolean isInternetruSecurityEnabled() { return bool("internetru_security_enabled"); }
        public boolean isInternetruSecurityEnabledSet() { return has("internetru_security_enabled"); }
        public boolean isLightMode() { return bool("light_mode"); }
        public boolean isLightModeSet() { return has("light_mode"); }
        public boolean isUnsubscribeEnabled() { return bool("unsubscribe_enabled"); }
        public boolean isUnsubscribeEnabledSet() { return has("unsubscribe_enabled"); }
        public String getSecuritySettingsUrl() { return string("security_settings_url"); }
        public boolean isSecuritySettingsUrlSet() { return has("security_settings_url"); }
        /**
         * Returned as one string, not a list or map, even though the key is plural; splitting it
         * into separate domains is left to the reader.
         */
        public String getSecuritySettingsDomains() { return string("security_settings_domains"); }
        public boolean isSecuritySettingsDomainsSet() { return has("security_settings_domains"); }
        public boolean isShowRemoveDialogInMailView() { return bool("show_remove_dialog_in_mail_view"); }
        public boolean isShowRemoveDialogInMailViewSet() { return has("show_remove_dialog_in_mail_view"); }
        public boolean isSanitizeHtmlEnabled() { return bool("sanitize_html_enabled"); }
        public boolean isSanitizeHtmlEnabledSet() { return has("sanitize_html_enabled"); }
        public boolean isCheckFacebookInstalled() { return bool("check_facebook_installed"); }
        public boolean isCheckFacebookInstalledSet() { return has("check_facebook_installed"); }
        public boolean isEnableReportLastExitReasonId() { return bool("enable_report_last_exit_reason_id"); }
        public boolean isEnableReportLastExitReasonIdSet() { return has("enable_report_last_exit_reason_id"); }
        public boolean isEnableForceAuthByVkid() { return bool("enable_force_auth_by_vkid"); }
        public boolean isEnableForceAuthByVkidSet() { return has("enable_force_auth_by_vkid"); }
        /**
         * This promo wrapper and the settings wrapper after it both read
         * bind_email_request_timeout as a long, each from its own object, so the two values can
         * differ.
         */
        public VkidBindEmailPromo getVkidBindEmailPromo() { return new VkidBindEmailPromo(object("vkid_bind_email_promo")); }
        public boolean isVkidBindEmailPromoSet() { return has("vkid_bind_email_promo"); }
        public VkBindInSettings getVkBindInSettings() { return new VkBindInSettings(object("vk_bind_in_settings")); }
        public boolean isVkBindInSettingsSet() { return has("vk_bind_in_settings"); }
        public NpcPromo getNpcPromo() { return new NpcPromo(object("npc_promo")); }
        public boolean isNpcPromoSet() { return has("npc_promo"); }
        /**
         * MultiaccPromo combines three flags with two int counters, period and
         * app_runs_before_start.
         */
        public MultiaccPromo getMultiaccPromo() { return new MultiaccPromo(object("multiacc_promo")); }
        public boolean isMultiaccPromoSet() { return has("multiacc_promo"); }
        public boolean isDataAttributesExtractionEnabled() { return bool("data_attributes_extraction_enabled"); }
        public boolean isDataAttributesExtractionEnabledSet() { return has("data_attributes_extraction_enabled"); }
        public boolean isAddContactFooterEnabled() { return bool("add_contact_footer_enabled"); }
        public boolean isAddContactFooterEnabledSet() { return has("add_contact_footer_enabled"); }
        public boolean isReadPushButtonShow() { return bool("read_push_button_show"); }
        public boolean isReadPushButtonShowSet() { return has("read_push_button_show"); }
        public boolean isPushActionIconAllowed() { return bool("push_action_icon_allowed"); }
        public boolean isPushActionIconAllowedSet() { return has("push_action_icon_allowed"); }
        public boolean isLibverifyEnabled() { return bool("libverify_enabled"); }
        public boolean isLibverifyEnabledSet() { return has("libverify_enabled"); }
        public boolean isAccountManagerFallbackEnabled() { return bool("account_manager_fallback_enabled"); }
        public boolean isAccountManagerFallbackEnabledSet() { return has("account_manager_fallback_enabled"); }
        public boolean isRecaptchaEnabled() { return bool("recaptcha_enabled"); }
        public boolean isRecaptchaEnabledSet() { return has("recaptcha_enabled"); }
        public boolean isMsgBodyAdBlockEnabled() { return bool("msg_body_ad_block_enabled"); }
        public boolean isMsgBodyAdBlockEnabledSet() { return has("msg_body_ad_block_enabled"); }
        /**
         * Read as an int; the seconds unit appears only in the key name, and this getter adds no
         * check of its own against zero or negative values.
         */
        public int getConnectionSamplingPeriodSeconds() { return integer("connection_sampling_period_seconds"); }
        public boolean isConnectionSamplingPeriodSecondsSet() { return has("connection_sampling_period_seconds"); }
        public boolean isUseNotOnlyTransactionCategoriesForSearch() { return bool("use_not_only_transaction_categories_for_search"); }
        public boolean isUseNotOnlyTransactionCategoriesForSearchSet() { return has("use_not_only_transaction_categories_for_search"); }
        public boolean isSearchByLabelsEnabled() { return bool("search_by_labels_enabled"); }
        public boolean isSearchByLabelsEnabledSet() { return has("search_by_labels_enabled"); }
        public boolean isLogsInCrashReportEnabled() { return bool("logs_in_crash_report_enabled"); }
        public boolean isLogsInCrashReportEnabledSet() { return has("logs_in_crash_report_enabled"); }
        public boolean isUserDataRefreshEnabled() { return bool("user_data_refresh_enabled"); }
        public boolean isUserDataRefreshEnabledSet() { return has("user_data_refresh_enabled"); }
        public boolean isSubmitFormEnabled() { return bool("submit_form_enabled"); }
        public boolean isSubmitFormEnabledSet() { return has("submit_form_enabled"); }
        public boolean isSafetyVerificationEnabled() { return bool("safety_verification_enabled"); }
        public boolean isSafetyVerificationEnabledSet() { return has("safety_verification_enabled"); }
        /**
         * ChangeCategoryConfig carries a flag and a map of lists read with lists(); its
         * getViewTypes has no Set counterpart.
         */
        public ChangeCategoryConfig getChangeCategory() { return new ChangeCategoryConfig(object("change_category")); }
        public boolean isChangeCategorySet() { return has("change_category"); }
        /**
         * The getter is getSchedule and the class ScheduleSendConfig; the "schedule" literal is
         * what ties them together.
         */
        public ScheduleSendConfig getSchedule() { return new ScheduleSendConfig(object("schedule")); }
        public boolean isScheduleSet() { return has("schedule"); }
        /**
         * AppSyncConfig holds eight keys and reads every one with integer(), so all of them come
         * back as ints.
         */
        public AppSyncConfig getAppSync() { return new AppSyncConfig(object("app_sync")); }
        public boolean isAppSyncSet() { return has("app_sync"); }
        /**
         * ShrinkConfig packs one flag and seven int values, among them the start and end hours.
         */
        public ShrinkConfig getShrinkConfig() { return new ShrinkConfig(object("shrink_config")); }
        public boolean isShrinkConfigSet() { return has("shrink_config"); }
        /**
         * The trash variant is a separate key with its own value; it is not derived from
         * real_select_all_enabled here.
         */
        public boolean isRealSelectAllEnabled() { return bool("real_select_all_enabled"); }
        public boolean isRealSelectAllEnabledSet() { return has("real_select_all_enabled"); }
        public boolean isRealSelectAllEnabledInTrash() { return bool("real_select_all_enabled_in_trash"); }
        public boolean isRealSelectAllEnabledInTrashSet() { return has("real_select_all_enabled_in_trash"); }
        /**
         * The minimum version is returned as a string; this class does no version parsing or
         * comparison.
         */
        public String getMinSupportedSbrowserVersion() { return string("min_supported_sbrowser_version"); }
        public boolean isMinSupportedSbrowserVersionSet() { return has("min_supported_sbrowser_version"); }
        public boolean isUnifiedAttachDownloadEnabled() { return bool("unified_attach_download_enabled"); }
        public boolean isUnifiedAttachDownloadEnabledSet() { return has("unified_attach_download_enabled"); }
        public boolean isPersonalDataProcessingDenialVisible() { return bool("personal_data_processing_denial_visible"); }
        public boolean isPersonalDataProcessingDenialVisibleSet() { return has("personal_data_processing_denial_visible"); }
        public boolean isCloudUploadEnabled() { return bool("cloud_upload_enabled"); }
        public boolean isCloudUploadEnabledSet() { return has("cloud_upload_enabled"); }
        /**
         * Read as a string rather than a flag, so its possible values are whatever the JSON
         * producer and the reader agree on; nothing here restricts them.
         */
        public String getDkimWarning() { return string("dkim_warning"); }
        public boolean isDkimWarningSet() { return has("dkim_warning"); }
        /**
         * Also read as a string, not a flag; as with dkim_warning, the meaning of each value lies
         * with the code that reads it.
         */
        public String getContactsOrm() { return string("contacts_orm"); }
        public boolean isContactsOrmSet() { return has("contacts_orm"); }
        public String getDefaultDkimMoreUrl() { return string("default_dkim_more_url"); }
        public boolean isDefaultDkimMoreUrlSet() { return has("default_dkim_more_url"); }
        /**
         * The top-level smart_reply_enabled is separate from the smart-replies wrapper's "enabled"
         * and from FastReply's flags; each is read from its own place in the JSON.
         */
        public boolean isSmartReplyEnabled() { return bool("smart_reply_enabled"); }
        public boolean isSmartReplyEnabledSet() { return has("smart_reply_enabled"); }
        /**
         * FastReply mixes two per-screen flags with a string action, a clean-button flag and an
         * int line limit.
         */
        public FastReply getFastReply() { return new FastReply(object("fast_reply")); }
        public boolean isFastReplySet() { return has("fast_reply"); }
        public boolean isBackendQuoteEnabled() { return bool("backend_quote_enabled"); }
        public boolean isBackendQuoteEnabledSet() { return has("backend_quote_enabled"); }
        /**
         * The key literal is matched against the JSON exactly, spelling included; renaming the
         * method is harmless, but editing the string changes which value is read.
         */
        public int getServerQuotationTrashold() { return integer("server_quotation_trashold"); }
        public boolean isServerQuotationTrasholdSet() { return has("server_quotation_trashold"); }
        public int getDrawerScrollAngle() { return integer("drawer_scroll_angle"); }
        public boolean isDrawerScrollAngleSet() { return has("drawer_scroll_angle"); }
        public boolean isFirebasePerformanceEnabled() { return bool("firebase_performance_enabled"); }
        public boolean isFirebasePerformanceEnabledSet() { return has("firebase_performance_enabled"); }
        public boolean isAuthTypePreferenceEnabled() { return bool("auth_type_preference_enabled"); }
        public boolean isAuthTypePreferenceEnabledSet() { return has("auth_type_preference_enabled"); }
        public boolean isSanitizeCookieRedirectEnabled() { return bool("sanitize_cookie_redirect_enabled"); }
        public boolean isSanitizeCookieRedirectEnabledSet() { return has("sanitize_cookie_redirect_enabled"); }
        /**
         * CalendarTodo starts the deepest chain here: calendar_todo, then calendar_offline_mode,
         * then auto_update_offline_bundle, then preferred_version, each level a new wrapper built
         * by another object() call.
         */
        public CalendarTodo getCalendarTodo() { return new CalendarTodo(object("calendar_todo")); }
        public boolean isCalendarTodoSet() { return has("calendar_todo"); }
        public CalendarPlatesConfig getCalendarPlatesConfig() { return new CalendarPlatesConfig(object("calendar_plates_config")); }
        public boolean isCalendarPlatesConfigSet() { return has("calendar_plates_config"); }
        /**
         * As with server_quotation_trashold, this literal is matched character for character
         * against the JSON; it must change only if the JSON key changes too.
         */
        public boolean isContacsRequestAgreementUsage() { return bool("contacs_request_agreement_usage"); }
        public boolean isContacsRequestAgreementUsageSet() { return has("contacs_request_agreement_usage"); }
        /**
         * LicenseAgreement returns its date and links as raw strings and holds three dialog flags.
         */
        public LicenseAgreement getLicenseAgreement() { return new LicenseAgreement(object("license_agreement")); }
        public boolean isLicenseAgreementSet() { return has("license_agreement"); }
        public int getOutDatePeriod() { return integer("out_date_period"); }
        public boolean isOutDatePeriodSet() { return has("out_date_period"); }
        public int getGlideCacheSizeKb() { return integer("glide_cache_size_kb"); }
        public boolean isGlideCacheSizeKbSet() { return has("glide_cache_size_kb"); }
        /**
         * Read with number() into a long, while out_date_period above uses integer(); keep the
         * types in mind when comparing the two.
         */
        public long getSendingOutdatePeriodS() { return number("sending_outdate_period_s"); }
        public boolean isSendingOutdatePeriodSSet() { return has("sending_outdate_period_s"); }
        /**
         * Three separate int keys for poor, moderate and good bandwidth; no getter relates them,
         * so a caller that relies on an order among them must check it.
         */
        public int getDefaultPoorBandwidth() { return integer("default_poor_bandwidth"); }
        public boolean isDefaultPoorBandwidthSet() { return has("default_poor_bandwidth"); }
        public int getDefaultModerateBandwidth() { return integer("default_moderate_bandwidth"); }
        public boolean isDefaultModerateBandwidthSet() { return has("default_moderate_bandwidth"); }
        public int getDefaultGoodBandwidth() { return integer("default_good_bandwidth"); }
        public boolean isDefaultGoodBandwidthSet() { return has("default_good_bandwidth"); }
        public int getLocalPushPollingPeriod() { return integer("local_push_polling_period"); }
        public boolean isLocalPushPollingPeriodSet() { return has("local_push_polling_period"); }
        /**
         * Read as a string, not a flag, though it sits among boolean ad keys; ads_enabled just
         * below is the boolean one.
         */
        public String getAllowedAdsManagement() { return string("allowed_ads_management"); }
        public boolean isAllowedAdsManagementSet() { return has("allowed_ads_management"); }
        public boolean isAdsEnabled() { return bool("ads_enabled"); }
        public boolean isAdsEnabledSet() { return has("ads_enabled"); }
        /**
         * The getter is getAmpSettings while the class is AmpConfig; only the "amp_settings"
         * literal links the getter to the JSON.
         */
        public AmpConfig getAmpSettings() { return new AmpConfig(object("amp_settings")); }
        public boolean isAmpSettingsSet() { return has("amp_settings"); }
        public boolean isWebviewMixedSourcesEnabled() { return bool("webview_mixed_sources_enabled"); }
        public boolean isWebviewMixedSourcesEnabledSet() { return has("webview_mixed_sources_enabled"); }
        public boolean isMoneyTransferEnabled() { return bool("money_transfer_enabled"); }
        public boolean isMoneyTransferEnabledSet() { return has("money_transfer_enabled"); }
        public boolean isRadarsEnabled() { return bool("radars_enabled"); }
        public boolean isRadarsEnabledSet() { return has("radars_enabled"); }
        /**
         * Read with strings(), so each entry maps to one string, unlike WebviewConfig's
         * inner_domains, which uses lists() and maps each key to a list.
         */
        public Map<String, String> getInstalledPackagesToCheck() { return strings("installed_packages_to_check"); }
        public boolean isInstalledPackagesToCheckSet() { return has("installed_packages_to_check"); }
        public OAuthButtonConfig getOauthButton() { return new OAuthButtonConfig(object("oauth_button")); }
        public boolean isOauthButtonSet() { return has("oauth_button"); }
        /**
         * MetaThreadConfig nests a Status of four strings and a promo wrapper with int counters
         * beside its own flags.
         */
        public MetaThreadConfig getMetathreads() { return new MetaThreadConfig(object("metathreads")); }
        public boolean isMetathreadsSet() { return has("metathreads"); }
        /**
         * The to-myself wrapper holds one settings flag and two int limits on subject length and
         * lines.
         */
        public ToMyselfMetaThreadConfig getMetathreadToMyself() { return new ToMyselfMetaThreadConfig(object("metathread_to_myself")); }
        public boolean isMetathreadToMyselfSet() { return has("metathread_to_myself"); }
        /**
         * The any-folder and search mass-operation wrappers share one layout (enabled, then
         * actions, then has_unread_mail and no_unread_mail, each with a "main" string) but use
         * separate classes, so changing one leaves the other as it was.
         */
        public MassOperationsAnyFolder getMassOperationsAnyFolder() { return new MassOperationsAnyFolder(object("mass_operations_any_folder")); }
        public boolean isMassOperationsAnyFolderSet() { return has("mass_operations_any_folder"); }
        public MassOperationsSearch getMassOperationsSearch() { return new MassOperationsSearch(object("mass_operations_search")); }
        public boolean isMassOperationsSearchSet() { return has("mass_operations_search"); }
        /**
         * The three remove_after_spam keys are read independently; nothing here makes
         * granted_by_default or newsletters_only depend on remove_after_spam_enabled.
         */
        public boolean isRemoveAfterSpamEnabled() { return bool("remove_after_spam_enabled"); }
        public boolean isRemoveAfterSpamEnabledSet() { return has("remove_after_spam_enabled"); }
        public boolean isRemoveAfterSpamGrantedByDefault() { return bool("remove_after_spam_granted_by_default"); }
        public boolean isRemoveAfterSpamGrantedByDefaultSet() { return has("remove_after_spam_granted_by_default"); }
        public boolean isRemoveAfterSpamNewslettersOnly() { return bool("remove_after_spam_newsletters_only"); }
        public boolean isRemoveAfterSpamNewslettersOnlySet() { return has("remove_after_spam_newsletters_only"); }
        /**
         * EditModeTutorial holds a flag, four int launch thresholds, a type string and two nested
         * wrappers.
         */
        public EditModeTutorial getEditModeTutorial() { return new EditModeTutorial(object("edit_mode_tutorial")); }
        public boolean isEditModeTutorialSet() { return has("edit_mode_tutorial"); }
        /**
         * Read as a string, not a flag, so its allowed values are not defined in this class.
         */
        public String getImapRedirect() { return string("imap_redirect"); }
        public boolean isImapRedirectSet() { return has("imap_redirect"); }
        public boolean isShowCalendarThumbnailHtml() { return bool("show_calendar_thumbnail_html"); }
        public boolean isShowCalendarThumbnailHtmlSet() { return has("show_calendar_thumbnail_html"); }
        public boolean isRequestPhonePermissions() { return bool("request_phone_permissions"); }
        public boolean isRequestPhonePermissionsSet() { return has("request_phone_permissions"); }
        /**
         * A mode read as a string; the set of accepted modes is not listed here, so the reader
         * must handle unknown values.
         */
        public String getThreadViewActionsMode() { return string("thread_view_actions_mode"); }
        public boolean isThreadViewActionsModeSet() { return has("thread_view_actions_mode"); }
        public Highlights getHighlights() { return new Highlights(object("highlights")); }
        public boolean isHighlightsSet() { return has("highlights"); }
        /**
         * BarActions exposes its only child as a plain DTOObject, with no typed getters for that
         * child's contents.
         */
        public BarActions getBarActions() { return new BarActions(object("bar_actions")); }
        public boolean isBarActionsSet() { return has("bar_actions"); }
        public QuickActionsTutorial getQuickActionsTutorial() { return new QuickActionsTutorial(object("quick_actions_tutorial")); }
        public boolean isQuickActionsTutorialSet() { return has("quick_actions_tutorial"); }
        public boolean isAppMetricsTrackerEnabled() { return bool("app_metrics_tracker_enabled"); }
        public boolean isAppMetricsTrackerEnabledSet() { return has("app_metrics_tracker_enabled"); }
        public boolean isNotificationFilterEnabled() { return bool("notification_filter_enabled"); }
        public boolean isNotificationFilterEnabledSet() { return has("notification_filter_enabled"); }
        public int getPrefetchAttachmentsLimitSizeMb() { return integer("prefetch_attachments_limit_size_mb"); }
        public boolean isPrefetchAttachmentsLimitSizeMbSet() { return has("prefetch_attachments_limit_size_mb"); }
        public boolean isMailCloudSectionEnabled() { return bool("mail_cloud_section_enabled"); }
        public boolean isMailCloudSectionEnabledSet() { return has("mail_cloud_section_enabled"); }
        public int getCloudSpaceSyncPeriodInSeconds() { return integer("cloud_space_sync_period_in_seconds"); }
        public boolean isCloudSpaceSyncPeriodInSecondsSet() { return has("cloud_space_sync_period_in_seconds"); }
        public NotificationFilterPromo getNotificationFilterPromo() { return new NotificationFilterPromo(object("notification_filter_promo")); }
        public boolean isNotificationFilterPromoSet() { return has("notification_filter_promo"); }
        public boolean isLibverifyPushesPassEnabled() { return bool("libverify_pushes_pass_enabled"); }
        public boolean isLibverifyPushesPassEnabledSet() { return has("libverify_pushes_pass_enabled"); }
        /**
         * ImportantLetterReminder holds one flag and six int values; no getter relates the
         * morning, afternoon and evening values to one another.
         */
        public ImportantLetterReminder getImportantLetterReminder() { return new ImportantLetterReminder(object("important_letter_reminder")); }
        public boolean isImportantLetterReminderSet() { return has("important_letter_reminder"); }
        public BonusOffline getBonusOffline() { return new BonusOffline(object("bonus_offline")); }
        public boolean isBonusOfflineSet() { return has("bonus_offline"); }
        public SenderKarmaSettings getSenderKarmaSettings() { return new SenderKarmaSettings(object("sender_karma_settings")); }
        public boolean isSenderKarmaSettingsSet() { return has("sender_karma_settings"); }
        /**
         * AppUpdate wraps a single flag.
         */
        public AppUpdate getAppUpdate() { return new AppUpdate(object("app_update")); }
        public boolean isAppUpdateSet() { return has("app_update"); }
        public boolean isMapPlateEnabled() { return bool("map_plate_enabled"); }
        public boolean isMapPlateEnabledSet() { return has("map_plate_enabled"); }
        public boolean isUseJsonLd() { return bool("use_json_ld"); }
        public boolean isUseJsonLdSet() { return has("use_json_ld"); }
        public WelcomeLoginScreen getWelcomeLoginScreen() { return new WelcomeLoginScreen(object("welcome_login_screen")); }
        public boolean isWelcomeLoginScreenSet() { return has("welcome_login_screen"); }
        public LeelooDesign getLeelooDesign() { return new LeelooDesign(object("leeloo_design")); }
        public boolean isLeelooDesignSet() { return has("leeloo_design"); }
        public UserThemes getUserThemes() { return new UserThemes(object("user_themes")); }
        public boolean isUserThemesSet() { return has("user_themes"); }
        public boolean isAppCenterEnabled() { return bool("app_center_enabled"); }
        public boolean isAppCenterEnabledSet() { return has("app_center_enabled"); }
        public boolean isAppCenterSendNativeCrash() { return bool("app_center_send_native_crash"); }
        public boolean isAppCenterSendNativeCrashSet() { return has("app_center_send_native_crash"); }
        public EmailToMyselfSuggestions getEmailToMyselfSuggestions() { return new EmailToMyselfSuggestions(object("email_to_myself_suggestions")); }
        public boolean isEmailToMyselfSuggestionsSet() { return has("email_to_myself_suggestions"); }
        /**
         * NewEmailPopup and NewActionsDrawer share the keys create_new_task_enabled,
         * create_new_event_enabled and contacts_count, but each reads them from its own object, so
         * they can disagree.
         */
        public NewEmailPopup getNewEmailPopup() { return new NewEmailPopup(object("new_email_popup")); }
        public boolean isNewEmailPopupSet() { return has("new_email_popup"); }
        /**
         * The getter is getNewActions, the class NewActionsDrawer and the key "new_actions"; only
         * the literal reaches the JSON.
         */
        public NewActionsDrawer getNewActions() { return new NewActionsDrawer(object("new_actions")); }
        public boolean isNewActionsSet() { return has("new_actions"); }
        public AccountsPopup getAccountsPopup() { return new AccountsPopup(object("accounts_popup")); }
        public boolean isAccountsPopupSet() { return has("accounts_popup"); }
        public SuggestsFromClipboard getSuggestsFromClipboard() { return new SuggestsFromClipboard(object("suggests_from_clipboard")); }
        public boolean isSuggestsFromClipboardSet() { return has("suggests_from_clipboard"); }
        /**
         * Its single key, enabled_in_folder, is read as a string, not as a flag or a list.
         */
        public MailsListAttachesPreview getMailsListAttachesPreview() { return new MailsListAttachesPreview(object("mails_list_attaches_preview")); }
        public boolean isMailsListAttachesPreviewSet() { return has("mails_list_attaches_preview"); }
        /**
         * Mixes an int default delay with a string map of per-folder values; see the wrapper for
         * both readers.
         */
        public MailsListPrefetcherDelay getMailsListPrefetcherDelay() { return new MailsListPrefetcherDelay(object("mails_list_prefetcher_delay")); }
        public boolean isMailsListPrefetcherDelaySet() { return has("mails_list_prefetcher_delay"); }
        public ContactsExport getContactsExport() { return new ContactsExport(object("contacts_export")); }
        public boolean isContactsExportSet() { return has("contacts_export"); }
        public Marusia getMarusia() { return new Marusia(object("marusia")); }
        public boolean isMarusiaSet() { return has("marusia"); }
        /**
         * AdConfig is the largest ad wrapper, with three nested wrappers plus flags, ints and
         * strings at its own level.
         */
        public AdConfig getAdConfig() { return new AdConfig(object("ad_config")); }
        public boolean isAdConfigSet() { return has("ad_config"); }
        public Calls getCalls() { return new Calls(object("calls")); }
        public boolean isCallsSet() { return has("calls"); }
        public CallerIdentification getCallerIdentification() { return new CallerIdentification(object("caller_identification")); }
        public boolean isCallerIdentificationSet() { return has("caller_identification"); }
        /**
         * Read as an int; this getter adds no bound of its own, so callers that use it as a depth
         * limit must guard against zero or negative values.
         */
        public int getMaxNestingFoldersLevel() { return integer("max_nesting_folders_level"); }
        public boolean isMaxNestingFoldersLevelSet() { return has("max_nesting_folders_level"); }
        public ContactCard getContactCard() { return new ContactCard(object("contact_card")); }
        public boolean isContactCardSet() { return has("contact_card"); }
        public GooglePay getGooglePay() { return new GooglePay(object("google_pay")); }
        public boolean isGooglePaySet() { return has("google_pay"); }
        public boolean isArchiveActionEnabled() { return bool("archive_action_enabled"); }
        public boolean isArchiveActionEnabledSet() { return has("archive_action_enabled"); }
        public QuickActionSwipeRight getQuickActionSwipeRight() { return new QuickActionSwipeRight(object("quick_action_swipe_right")); }
        public boolean isQuickActionSwipeRightSet() { return has("quick_action_swipe_right"); }
        /**
         * Miniapps returns all four of its values as strings, including the two "usage" keys,
         * which are not flags here.
         */
        public Miniapps getMiniapps() { return new Miniapps(object("miniapps")); }
        public boolean isMiniappsSet() { return has("miniapps"); }
        public boolean isUseSupervisorJobInWorkers() { return bool("use_supervisor_job_in_workers"); }
        public boolean isUseSupervisorJobInWorkersSet() { return has("use_supervisor_job_in_workers"); }
        public boolean isAnalyticOfSendingOpenAndAckEnabled() { return bool("analytic_of_sending_open_and_ack_enabled"); }
        public boolean isAnalyticOfSendingOpenAndAckEnabledSet() { return has("analytic_of_sending_open_and_ack_enabled"); }
        public boolean isAnalyticOpenUrlSaveInLocalDataBaseEnabled() { return bool("analytic_open_url_save_in_local_data_base_enabled"); }
        public boolean isAnalyticOpenUrlSaveInLocalDataBaseEnabledSet() { return has("analytic_open_url_save_in_local_data_base_enabled"); }
        /**
         * The tracer wrapper nests four more: disk usage, heap dump and two profiling wrappers,
         * each of which nests four further ones.
         */
        public OkTracer getOkTracer() { return new OkTracer(object("ok_tracer")); }
        public boolean isOkTracerSet() { return has("ok_tracer"); }
        public boolean isSelectFromOtherAppButtonInFilePickerEnabled() { return bool("select_from_other_app_button_in_file_picker_enabled"); }
        public boolean isSelectFromOtherAppButtonInFilePickerEnabledSet() { return has("select_from_other_app_button_in_file_picker_enabled"); }
        /**
         * Portal mixes flags, ints, strings, a long timeout, a string map and a Notifications
         * wrapper in one object.
         */
        public Portal getPortal() { return new Portal(object("portal")); }
        public boolean isPortalSet() { return has("portal"); }
        /**
         * TimeSpent reads all three of its values as longs with number().
         */
        public TimeSpent getTimeSpent() { return new TimeSpent(object("time_spent")); }
        public boolean isTimeSpentSet() { return has("time_spent"); }
        public SignOutSection getSignOutSection() { return new SignOutSection(object("sign_out_section")); }
        public boolean isSignOutSectionSet() { return has("sign_out_section"); }
        /**
         * Returns a plain DTOObject rather than a dedicated class, so this class has no typed
         * getters for its contents.
         */
        public DTOObject getAdditionalAppSizeTracking() { return new DTOObject(object("additional_app_size_tracking")); }
        public boolean isAdditionalAppSizeTrackingSet() { return has("additional_app_size_tracking"); }
        public LastSeen getLastSeen() { return new LastSeen(object("last_seen")); }
        public boolean isLastSeenSet() { return has("last_seen"); }
        public boolean isHmsMessageServicesEnabled() { return bool("hms_message_services_enabled"); }
        public boolean isHmsMessageServicesEnabledSet() { return has("hms_message_services_enabled"); }
        /**
         * WebviewConfig holds flags, a map of lists and two nested wrappers.
         */
        public WebviewConfig getWebviewConfig() { return new WebviewConfig(object("webview_config")); }
        public boolean isWebviewConfigSet() { return has("webview_config"); }
        public boolean isCallsPromoInContactsEnabled() { return bool("calls_promo_in_contacts_enabled"); }
        public boolean isCallsPromoInContactsEnabledSet() { return has("calls_promo_in_contacts_enabled"); }
        /**
         * Pulse mixes snake_case and camelCase keys; see newsLimit and feedTtl in that wrapper.
         */
        public Pulse getPulse() { return new Pulse(object("pulse")); }
        public boolean isPulseSet() { return has("pulse"); }
        public Search getSearch() { return new Search(object("search")); }
        public boolean isSearchSet() { return has("search"); }
        /**
         * InAppReview reads three day counts as longs and the app-start count as an int.
         */
        public InAppReview getInAppReview() { return new InAppReview(object("in_app_review")); }
        public boolean isInAppReviewSet() { return has("in_app_review"); }
        public Cloud getCloud() { return new Cloud(object("cloud")); }
        public boolean isCloudSet() { return has("cloud"); }
        public boolean isAdBannerReloadEnabled() { return bool("ad_banner_reload_enabled"); }
        public boolean isAdBannerReloadEnabledSet() { return has("ad_banner_reload_enabled"); }
        public Vk getVk() { return new Vk(object("vk")); }
        public boolean isVkSet() { return has("vk"); }
        public PopularContactSection getPopularContactSection() { return new PopularContactSection(object("popular_contact_section")); }
        public boolean isPopularContactSectionSet() { return has("popular_contact_section"); }
        public boolean isDarkThemeWebviewHotfixEnabled() { return bool("dark_theme_webview_hotfix_enabled"); }
        public boolean isDarkThemeWebviewHotfixEnabledSet() { return has("dark_theme_webview_hotfix_enabled"); }
        public boolean isDeeplinkSmartReplyEnabled() { return bool("deeplink_smart_reply_enabled"); }
        public boolean isDeeplinkSmartReplyEnabledSet() { return has("deeplink_smart_reply_enabled"); }
        public boolean isNewNetworkRequestEnabled() { return bool("new_network_request_enabled"); }
        public boolean isNewNetworkRequestEnabledSet() { return has("new_network_request_enabled"); }
        public boolean isEnableMailListDividers() { return bool("enable_mail_list_dividers"); }
        public boolean isEnableMailListDividersSet() { return has("enable_mail_list_dividers"); }
        /**
         * MailsListView reads both of its keys as strings, not flags, though their names start
         * with force_hide.
         */
        public MailsListView getMailsListView() { return new MailsListView(object("mails_list_view")); }
        public boolean isMailsListViewSet() { return has("mails_list_view"); }
        public EmptyState getEmptyState() { return new EmptyState(object("empty_state")); }
        public boolean isEmptyStateSet() { return has("empty_state"); }
        public PermissionViewDesign getPermissionViewDesign() { return new PermissionViewDesign(object("permission_view_design")); }
        public boolean isPermissionViewDesignSet() { return has("permission_view_design"); }
        public boolean isSslCertificatesInstallationEnabled() { return bool("ssl_certificates_installation_enabled"); }
        public boolean isSslCertificatesInstallationEnabledSet() { return has("ssl_certificates_installation_enabled"); }
        public ParentalControl getParentalControl() { return new ParentalControl(object("parental_control")); }
        public boolean isParentalControlSet() { return has("parental_control"); }
        /**
         * The autodetect flag below is its own key; it is not derived from enable_translate_letter
         * here.
         */
        public boolean isEnableTranslateLetter() { return bool("enable_translate_letter"); }
        public boolean isEnableTranslateLetterSet() { return has("enable_translate_letter"); }
        public boolean isEnableAutodetectTranslateLetter() { return bool("enable_autodetect_translate_letter"); }
        public boolean isEnableAutodetectTranslateLetterSet() { return has("enable_autodetect_translate_letter"); }
        public BigBundleSaveConfig getBigBundleSaveConfig() { return new BigBundleSaveConfig(object("big_bundle_save_config")); }
        public boolean isBigBundleSaveConfigSet() { return has("big_bundle_save_config"); }
        public boolean isShowDefinitelySpam() { return bool("show_definitely_spam"); }
        public boolean isShowDefinitelySpamSet() { return has("show_definitely_spam"); }
        public OpenInWebview getOpenInWebview() { return new OpenInWebview(object("open_in_webview")); }
        public boolean isOpenInWebviewSet() { return has("open_in_webview"); }
        public MyTracker getMyTracker() { return new MyTracker(object("my_tracker")); }
        public boolean isMyTrackerSet() { return has("my_tracker"); }
        /**
         * Read as an int straight from the JSON; nothing in this class computes it.
         */
        public int getCopyrightYear() { return integer("copyright_year"); }
        public boolean isCopyrightYearSet() { return has("copyright_year"); }
        public boolean isShowCloudQuota() { return bool("show_cloud_quota"); }
        public boolean isShowCloudQuotaSet() { return has("show_cloud_quota"); }
        public boolean isShowCloudQuotaPurchase() { return bool("show_cloud_quota_purchase"); }
        public boolean isShowCloudQuotaPurchaseSet() { return has("show_cloud_quota_purchase"); }
        public ColoredTagsConfig getColoredTagsConfig() { return new ColoredTagsConfig(object("colored_tags_config")); }
        public boolean isColoredTagsConfigSet() { return has("colored_tags_config"); }
        public boolean isGoToActionButtonInMailsListEnabled() { return bool("go_to_action_button_in_mails_list_enabled"); }
        public boolean isGoToActionButtonInMailsListEnabledSet() { return has("go_to_action_button_in_mails_list_enabled"); }
        public StatementStatusesPlateConfig getStatementStatusesPlateConfig() { return new StatementStatusesPlateConfig(object("statement_statuses_plate_config")); }
        public boolean isStatementStatusesPlateConfigSet() { return has("statement_statuses_plate_config"); }
        public KasperskyConfig getKasperskyConfig() { return new KasperskyConfig(object("kaspersky_config")); }
        public boolean isKasperskyConfigSet() { return has("kaspersky_config"); }
        public RustoreSdk getRustoreSdk() { return new RustoreSdk(object("rustore_sdk")); }
        public boolean isRustoreSdkSet() { return has("rustore_sdk"); }
        /**
         * CurrentSurvey reads its id as a long and its repeat interval as an int.
         */
        public CurrentSurvey getCurrentSurvey() { return new CurrentSurvey(object("current_survey")); }
        public boolean isCurrentSurveySet() { return has("current_survey"); }

        /**
         * Reads four keys from its wrapped object: one flag and three strings, each by a fixed
         * literal.
         */
        public static class Prebid extends DTOObject {

            /**
             * Package-private like every nested constructor here, so outside code gets one only
             * through the matching Config getter.
             */
            Prebid(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public String getBannerConfigId() { return string("banner_config_id"); }
            public boolean isBannerConfigIdSet() { return has("banner_config_id"); }
            public String getInterstitialConfigId() { return string("interstitial_config_id"); }
            public boolean isInterstitialConfigIdSet() { return has("interstitial_config_id"); }
            public String getHostUrl() { return string("host_url"); }
            public boolean isHostUrlSet() { return has("host_url"); }
        }

        /**
         * One flag and two URL strings; the strings come back as text and are not checked here.
         */
        public static class ClickerConfig extends DTOObject {

            ClickerConfig(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public String getLinkUrl() { return string("link_url"); }
            public boolean isLinkUrlSet() { return has("link_url"); }
            public String getApiUrl() { return string("api_url"); }
            public boolean isApiUrlSet() { return has("api_url"); }
        }

        /**
         * Two flags and a default_state string; nothing here makes auto_enabled depend on
         * dark_theme_enabled, and the allowed values of default_state are not listed.
         */
        public static class DarkTheme extends DTOObject {

            DarkTheme(JSONObject json) { super(json); }

            public boolean isDarkThemeEnabled() { return bool("dark_theme_enabled"); }
            public boolean isDarkThemeEnabledSet() { return has("dark_theme_enabled"); }
            public boolean isAutoEnabled() { return bool("auto_enabled"); }
            public boolean isAutoEnabledSet() { return has("auto_enabled"); }
            public String getDefaultState() { return string("default_state"); }
            public boolean isDefaultStateSet() { return has("default_state"); }
        }

        /**
         * Holds only the "enabled" flag; isEnabledSet() is what tells a missing key apart.
         */
        public static class OrderStatus extends DTOObject {

            OrderStatus(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
        }

        /**
         * One flag and one extra flag with two int values, minimum_delay and max_show_limit, read
         * independently of each other.
         */
        public static class RestoreAuthFlowConfig extends DTOObject {

            RestoreAuthFlowConfig(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public int getMinimumDelay() { return integer("minimum_delay"); }
            public boolean isMinimumDelaySet() { return has("minimum_delay"); }
            public boolean isForceServiceChooser() { return bool("force_service_chooser"); }
            public boolean isForceServiceChooserSet() { return has("force_service_chooser"); }
            public int getMaxShowLimit() { return integer("max_show_limit"); }
            public boolean isMaxShowLimitSet() { return has("max_show_limit"); }
        }

        /**
         * Map and photo settings for one kind of plate; "photos" is read as one string, not a
         * list, despite its plural name.
         */
        public static class RedesignPaymentPlates extends DTOObject {

            RedesignPaymentPlates(JSONObject json) { super(json); }

            public boolean isMapEnabled() { return bool("map_enabled"); }
            public boolean isMapEnabledSet() { return has("map_enabled"); }
            public int getMapZoom() { return integer("map_zoom"); }
            public boolean isMapZoomSet() { return has("map_zoom"); }
            public String getMapUrl() { return string("map_url"); }
            public boolean isMapUrlSet() { return has("map_url"); }
            /**
             * A plural key read with string(), so any list inside the text must be split by the
             * reader.
             */
            public String getPhotos() { return string("photos"); }
            public boolean isPhotosSet() { return has("photos"); }
        }

        /**
         * Five keys, three of them named as in RedesignPaymentPlates, but all read from this
         * wrapper's own object.
         */
        public static class MailsListPaymentPlates extends DTOObject {

            MailsListPaymentPlates(JSONObject json) { super(json); }

            public boolean isPreviewImageEnabled() { return bool("preview_image_enabled"); }
            public boolean isPreviewImageEnabledSet() { return has("preview_image_enabled"); }
            public boolean isMapEnabled() { return bool("map_enabled"); }
            public boolean isMapEnabledSet() { return has("map_enabled"); }
            public int getMapZoom() { return integer("map_zoom"); }
            public boolean isMapZoomSet() { return has("map_zoom"); }
            public String getMapUrl() { return string("map_url"); }
            public boolean isMapUrlSet() { return has("map_url"); }
            public boolean isCloseButtonEnabled() { return bool("close_button_enabled"); }
            public boolean isCloseButtonEnabledSet() { return has("close_button_enabled"); }
        }

        /**
         * Two flags, an action string, two int retry values and a long send delay, each read by
         * its own literal.
         */
        public static class NotificationSmartReplies extends DTOObject {

            NotificationSmartReplies(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public boolean isMarkReadEnabled() { return bool("mark_read_enabled"); }
            public boolean isMarkReadEnabledSet() { return has("mark_read_enabled"); }
            public String getActionOnSelect() { return string("action_on_select"); }
            public boolean isActionOnSelectSet() { return has("action_on_select"); }
            public int getRetriesAmountLimit() { return integer("retries_amount_limit"); }
            public boolean isRetriesAmountLimitSet() { return has("retries_amount_limit"); }
            public int getRetryDelay() { return integer("retry_delay"); }
            public boolean isRetryDelaySet() { return has("retry_delay"); }
            /**
             * send_delay is read as a long with number() while retry_delay above it is an int from
             * integer(); the two are read with different readers.
             */
            public long getSendDelay() { return number("send_delay"); }
            public boolean isSendDelaySet() { return has("send_delay"); }
        }

        /**
         * Two int thresholds, one for activity bundles and one for fragment bundles; neither is
         * bounded here.
         */
        public static class TechStats extends DTOObject {

            TechStats(JSONObject json) { super(json); }

            public int getActivityBundleConsiderableSize() { return integer("activity_bundle_considerable_size"); }
            public boolean isActivityBundleConsiderableSizeSet() { return has("activity_bundle_considerable_size"); }
            public int getFragmentBundleConsiderableSize() { return integer("fragment_bundle_considerable_size"); }
            public boolean isFragmentBundleConsiderableSizeSet() { return has("fragment_bundle_considerable_size"); }
        }

        /**
         * Three flags plus a help_no_account value read as a string.
         */
        public static class QrAuth extends DTOObject {

            QrAuth(JSONObject json) { super(json); }

            public boolean isWebAuthEnabled() { return bool("web_auth_enabled"); }
            public boolean isWebAuthEnabledSet() { return has("web_auth_enabled"); }
            public boolean isShowConfirmWarning() { return bool("show_confirm_warning"); }
            public boolean isShowConfirmWarningSet() { return has("show_confirm_warning"); }
            public boolean isShowDomainWarning() { return bool("show_domain_warning"); }
            public boolean isShowDomainWarningSet() { return has("show_domain_warning"); }
            public String getHelpNoAccount() { return string("help_no_account"); }
            public boolean isHelpNoAccountSet() { return has("help_no_account"); }
        }

        /**
         * Nine keys read independently: seven flags and two strings, host and scopes.
         */
        public static class SocialLogin extends DTOObject {

            SocialLogin(JSONObject json) { super(json); }

            public String getVkconnectHost() { return string("vkconnect_host"); }
            public boolean isVkconnectHostSet() { return has("vkconnect_host"); }
            public boolean isVkconnectSignupEnabled() { return bool("vkconnect_signup_enabled"); }
            public boolean isVkconnectSignupEnabledSet() { return has("vkconnect_signup_enabled"); }
            public boolean isVkconnectLoginEnabled() { return bool("vkconnect_login_enabled"); }
            public boolean isVkconnectLoginEnabledSet() { return has("vkconnect_login_enabled"); }
            public boolean isSuperAppKitEnabled() { return bool("super_app_kit_enabled"); }
            public boolean isSuperAppKitEnabledSet() { return has("super_app_kit_enabled"); }
            /**
             * Scopes come back as one string; if the reader needs separate scopes it must split
             * them itself.
             */
            public String getVkconnectScopes() { return string("vkconnect_scopes"); }
            public boolean isVkconnectScopesSet() { return has("vkconnect_scopes"); }
            public boolean isOnetapEnabled() { return bool("onetap_enabled"); }
            public boolean isOnetapEnabledSet() { return has("onetap_enabled"); }
            public boolean isForceVkRegEnabled() { return bool("force_vk_reg_enabled"); }
            public boolean isForceVkRegEnabledSet() { return has("force_vk_reg_enabled"); }
            public boolean isVkRegWithOnlyEmail() { return bool("vk_reg_with_only_email"); }
            public boolean isVkRegWithOnlyEmailSet() { return has("vk_reg_with_only_email"); }
            public boolean isVkRegWithFullData() { return bool("vk_reg_with_full_data"); }
            public boolean isVkRegWithFullDataSet() { return has("vk_reg_with_full_data"); }
        }

        public static class EsiaConfig extends DTOObject {

            EsiaConfig(JSONObject json) { super(json); }

            public boolean isEnabledLogin() { return bool("enabled_login"); }
            public boolean isEnabledLoginSet() { return has("enabled_login"); }
            public boolean isEnabledRegistration() { return bool("enabled_registration"); }
            public boolean isEnabledRegistrationSet() { return has("enabled_registration"); }
            public String getHelp2faErrorUrl() { return string("help_2fa_error_url"); }
            public boolean isHelp2faErrorUrlSet() { return has("help_2fa_error_url"); }
        }

        /**
         * Two flags around a text variant whose allowed values are not listed here.
         */
        public static class PhishingConfig extends DTOObject {

            PhishingConfig(JSONObject json) { super(json); }

            public boolean isPlateEnabled() { return bool("plate_enabled"); }
            public boolean isPlateEnabledSet() { return has("plate_enabled"); }
            public String getPlateTextVariant() { return string("plate_text_variant"); }
            public boolean isPlateTextVariantSet() { return has("plate_text_variant"); }
            public boolean isHighlightEmailEnabled() { return bool("highlight_email_enabled"); }
            public boolean isHighlightEmailEnabledSet() { return has("highlight_email_enabled"); }
        }

        /**
         * Holds its own "enabled" flag and two nested wrappers; that flag is not combined with the
         * nested ones by any getter here.
         */
        public static class TrustedMailConfig extends DTOObject {

            TrustedMailConfig(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public BimiConfig getBimi() { return new BimiConfig(object("bimi")); }
            public boolean isBimiSet() { return has("bimi"); }
            public OfficialConfig getOfficial() { return new OfficialConfig(object("official")); }
            public boolean isOfficialSet() { return has("official"); }

            /**
             * For {"config":{"trusted_mail_config":{"bimi":{"enabled_on_list":true}}}},
             * getConfig().getTrustedMailConfig().getBimi().isEnabledOnListSet() makes three
             * object() steps and ends with has("enabled_on_list") on the innermost object, while
             * getOfficial().isEnabledOnListSet() tests the sibling "official" object instead.
             */
            public static class BimiConfig extends DTOObject {

                BimiConfig(JSONObject json) { super(json); }

                public boolean isEnabledOnList() { return bool("enabled_on_list"); }
                public boolean isEnabledOnListSet() { return has("enabled_on_list"); }
                public boolean isEnabledOnReadMail() { return bool("enabled_on_read_mail"); }
                public boolean isEnabledOnReadMailSet() { return has("enabled_on_read_mail"); }
                public boolean isHighlightBimiImportantMsg() { return bool("highlight_bimi_important_msg"); }
                public boolean isHighlightBimiImportantMsgSet() { return has("highlight_bimi_important_msg"); }
            }

            /**
             * Six flags, two of them named as in BimiConfig but read from the "official" object,
             * so the two sets never share values.
             */
            public static class OfficialConfig extends DTOObject {

                OfficialConfig(JSONObject json) { super(json); }

                public boolean isEnabledOnList() { return bool("enabled_on_list"); }
                public boolean isEnabledOnListSet() { return has("enabled_on_list"); }
                public boolean isEnabledOnReadMail() { return bool("enabled_on_read_mail"); }
                public boolean isEnabledOnReadMailSet() { return has("enabled_on_read_mail"); }
                public boolean isHighlightOfficial() { return bool("highlight_official"); }
                public boolean isHighlightOfficialSet() { return has("highlight_official"); }
                public boolean isHighlightOfficialNewsletter() { return bool("highlight_official_newsletter"); }
                public boolean isHighlightOfficialNewsletterSet() { return has("highlight_official_newsletter"); }
                public boolean isEnabledOfficialMetathread() { return bool("enabled_official_metathread"); }
                public boolean isEnabledOfficialMetathreadSet() { return has("enabled_official_metathread"); }
                public boolean isShowSignInMetathread() { return bool("show_sign_in_metathread"); }
                public boolean isShowSignInMetathreadSet() { return has("show_sign_in_metathread"); }
            }
        }

        /**
         * Two flags, one of which keeps an "is_" prefix in its key.
         */
        public static class CategoryFeedbackConfig extends DTOObject {

            CategoryFeedbackConfig(JSONObject json) { super(json); }

            public boolean isPlateEnabled() { return bool("plate_enabled"); }
            public boolean isPlateEnabledSet() { return has("plate_enabled"); }
            /**
             * The key "is_show_one_per_day" keeps its "is_" prefix while the getter name folds it
             * away; the literal must keep it.
             */
            public boolean isShowOnePerDay() { return bool("is_show_one_per_day"); }
            public boolean isShowOnePerDaySet() { return has("is_show_one_per_day"); }
        }

        /**
         * A flag and an int day count for the delay when push is not enabled.
         */
        public static class PushPromoConfig extends DTOObject {

            PushPromoConfig(JSONObject json) { super(json); }

            public boolean isPlateEnabled() { return bool("plate_enabled"); }
            public boolean isPlateEnabledSet() { return has("plate_enabled"); }
            public int getDaysDelayIfNotEnabledPush() { return integer("days_delay_if_not_enabled_push"); }
            public boolean isDaysDelayIfNotEnabledPushSet() { return has("days_delay_if_not_enabled_push"); }
        }

        /**
         * Flags and strings for sign-in, plus three nested wrappers reached through further
         * object() calls.
         */
        public static class AuthFlow extends DTOObject {

            AuthFlow(JSONObject json) { super(json); }

            public TwoStepAuth getTwoStepAuth() { return new TwoStepAuth(object("two_step_auth")); }
            public boolean isTwoStepAuthSet() { return has("two_step_auth"); }
            public boolean isEmailServicesLocaleIndependentEnabled() { return bool("email_services_locale_independent_enabled"); }
            public boolean isEmailServicesLocaleIndependentEnabledSet() { return has("email_services_locale_independent_enabled"); }
            /**
             * AuthFlow's code_auth_enabled is separate from TwoStepAuth's key of the same name;
             * each is read from its own object.
             */
            public boolean isCodeAuthEnabled() { return bool("code_auth_enabled"); }
            public boolean isCodeAuthEnabledSet() { return has("code_auth_enabled"); }
            public String getCodeAuthUrl() { return string("code_auth_url"); }
            public boolean isCodeAuthUrlSet() { return has("code_auth_url"); }
            public boolean isOauthEnabled() { return bool("oauth_enabled"); }
            public boolean isOauthEnabledSet() { return has("oauth_enabled"); }
            public boolean isRefreshTokenUpdateAllowed() { return bool("refresh_token_update_allowed"); }
            public boolean isRefreshTokenUpdateAllowedSet() { return has("refresh_token_update_allowed"); }
            /**
             * Read as a string, not a flag, as is the existing-logins key below it; their accepted
             * values are not defined here.
             */
            public String getNewLoginsSuppressOauth() { return string("new_logins_suppress_oauth"); }
            public boolean isNewLoginsSuppressOauthSet() { return has("new_logins_suppress_oauth"); }
            public String getExistingLoginsSuppressOauth() { return string("existing_logins_suppress_oauth"); }
            public boolean isExistingLoginsSuppressOauthSet() { return has("existing_logins_suppress_oauth"); }
            public boolean isMultiAccountEnabled() { return bool("multi_account_enabled"); }
            public boolean isMultiAccountEnabledSet() { return has("multi_account_enabled"); }
            public Smartlock getSmartlock() { return new Smartlock(object("smartlock")); }
            public boolean isSmartlockSet() { return has("smartlock"); }
            public AccountManager getAccountManager() { return new AccountManager(object("account_manager")); }
            public boolean isAccountManagerSet() { return has("account_manager"); }

            /**
             * Six flags and two strings; enter_btn_position and immediate_code_auth_url are
             * returned as raw text.
             */
            public static class TwoStepAuth extends DTOObject {

                TwoStepAuth(JSONObject json) { super(json); }

                public boolean isSkipDomainChooser() { return bool("skip_domain_chooser"); }
                public boolean isSkipDomainChooserSet() { return has("skip_domain_chooser"); }
                public boolean isEnabled() { return bool("enabled"); }
                public boolean isEnabledSet() { return has("enabled"); }
                public String getEnterBtnPosition() { return string("enter_btn_position"); }
                public boolean isEnterBtnPositionSet() { return has("enter_btn_position"); }
                public boolean isImmediateCodeAuthEnabled() { return bool("immediate_code_auth_enabled"); }
                public boolean isImmediateCodeAuthEnabledSet() { return has("immediate_code_auth_enabled"); }
                public boolean isCodeAuthEnabled() { return bool("code_auth_enabled"); }
                public boolean isCodeAuthEnabledSet() { return has("code_auth_enabled"); }
                public String getImmediateCodeAuthUrl() { return string("immediate_code_auth_url"); }
                public boolean isImmediateCodeAuthUrlSet() { return has("immediate_code_auth_url"); }
                public boolean isUseProviderInfo() { return bool("use_provider_info"); }
                public boolean isUseProviderInfoSet() { return has("use_provider_info"); }
            }

            /**
             * Holds one flag under the key "enable".
             */
            public static class Smartlock extends DTOObject {

                Smartlock(JSONObject json) { super(json); }

                /**
                 * The key here is "enable", not "enabled" as in most wrappers; the literal must
                 * match exactly or the flag reads as absent.
                 */
                public boolean isEnable() { return bool("enable"); }
                public boolean isEnableSet() { return has("enable"); }
            }

            /**
             * Same single "enable" key as Smartlock, read from its own object.
             */
            public static class AccountManager extends DTOObject {

                AccountManager(JSONObject json) { super(json); }

                public boolean isEnable() { return bool("enable"); }
                public boolean isEnableSet() { return has("enable"); }
            }
        }

        /**
         * One flag and a child EULA link read as a string.
         */
        public static class RegFlow extends DTOObject {

            RegFlow(JSONObject json) { super(json); }

            public boolean isUseTabs() { return bool("use_tabs"); }
            public boolean isUseTabsSet() { return has("use_tabs"); }
            public String getChildEulaUrl() { return string("child_eula_url"); }
            public boolean isChildEulaUrlSet() { return has("child_eula_url"); }
        }

        /**
         * Holds the single "overridden" flag.
         */
        public static class Resources extends DTOObject {

            Resources(JSONObject json) { super(json); }

            public boolean isOverridden() { return bool("overridden"); }
            public boolean isOverriddenSet() { return has("overridden"); }
        }

        /**
         * A URL, three flags, two int limits and one string; fines_limit and bills_limit are read
         * separately with no relation between them.
         */
        public static class PaymentCenterSettings extends DTOObject {

            PaymentCenterSettings(JSONObject json) { super(json); }

            public String getUrl() { return string("url"); }
            public boolean isUrlSet() { return has("url"); }
            public boolean isEnabledInAccountMenu() { return bool("enabled_in_account_menu"); }
            public boolean isEnabledInAccountMenuSet() { return has("enabled_in_account_menu"); }
            public boolean isUnpaidBillsCounterEnabled() { return bool("unpaid_bills_counter_enabled"); }
            public boolean isUnpaidBillsCounterEnabledSet() { return has("unpaid_bills_counter_enabled"); }
            public int getFinesLimit() { return integer("fines_limit"); }
            public boolean isFinesLimitSet() { return has("fines_limit"); }
            public int getBillsLimit() { return integer("bills_limit"); }
            public boolean isBillsLimitSet() { return has("bills_limit"); }
            public boolean isQrScannerEnabled() { return bool("qr_scanner_enabled"); }
            public boolean isQrScannerEnabledSet() { return has("qr_scanner_enabled"); }
            /**
             * Read as a string rather than a flag, though its name reads like a yes-or-no setting.
             */
            public String getRefreshWebviewAfterScanner() { return string("refresh_webview_after_scanner"); }
            public boolean isRefreshWebviewAfterScannerSet() { return has("refresh_webview_after_scanner"); }
        }

        /**
         * A flag and two timeouts, both read as longs with number().
         */
        public static class VkidBindEmailPromo extends DTOObject {

            VkidBindEmailPromo(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public long getGetSocialAccountsRequestTimeout() { return number("get_social_accounts_request_timeout"); }
            public boolean isGetSocialAccountsRequestTimeoutSet() { return has("get_social_accounts_request_timeout"); }
            public long getBindEmailRequestTimeout() { return number("bind_email_request_timeout"); }
            public boolean isBindEmailRequestTimeoutSet() { return has("bind_email_request_timeout"); }
        }

        /**
         * A flag and one long timeout, read from its own object apart from the promo wrapper
         * above.
         */
        public static class VkBindInSettings extends DTOObject {

            VkBindInSettings(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public long getBindEmailRequestTimeout() { return number("bind_email_request_timeout"); }
            public boolean isBindEmailRequestTimeoutSet() { return has("bind_email_request_timeout"); }
        }

        /**
         * One flag and an int period.
         */
        public static class NpcPromo extends DTOObject {

            NpcPromo(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public int getPeriod() { return integer("period"); }
            public boolean isPeriodSet() { return has("period"); }
        }

        /**
         * Three flags and two int counters, read independently.
         */
        public static class MultiaccPromo extends DTOObject {

            MultiaccPromo(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public boolean isEmailPromoEnabled() { return bool("email_promo_enabled"); }
            public boolean isEmailPromoEnabledSet() { return has("email_promo_enabled"); }
            public int getPeriod() { return integer("period"); }
            public boolean isPeriodSet() { return has("period"); }
            public int getAppRunsBeforeStart() { return integer("app_runs_before_start"); }
            public boolean isAppRunsBeforeStartSet() { return has("app_runs_before_start"); }
            public boolean isForceShow() { return bool("force_show"); }
            public boolean isForceShowSet() { return has("force_show"); }
        }

        /**
         * A flag and a map of lists read with lists().
         */
        public static class ChangeCategoryConfig extends DTOObject {

            ChangeCategoryConfig(JSONObject json) { super(json); }

            public boolean isAllowFilterCreation() { return bool("allow_filter_creation"); }
            public boolean isAllowFilterCreationSet() { return has("allow_filter_creation"); }
            /**
             * Has no Set counterpart, so whether "view_types" was present cannot be asked through
             * this class; the map comes straight from lists().
             */
            public Map<String, List<String>> getViewTypes() { return lists("view_types"); }
        }

        /**
         * A flag, a default tab string and an int delay.
         */
        public static class ScheduleSendConfig extends DTOObject {

            ScheduleSendConfig(JSONObject json) { super(json); }

            public boolean isScheduleSend() { return bool("schedule_send"); }
            public boolean isScheduleSendSet() { return has("schedule_send"); }
            public String getDefaultTab() { return string("default_tab"); }
            public boolean isDefaultTabSet() { return has("default_tab"); }
            public int getDelay() { return integer("delay"); }
            public boolean isDelaySet() { return has("delay"); }
        }

        /**
         * Eight values, all read with integer(); none is checked against a range here.
         */
        public static class AppSyncConfig extends DTOObject {

            AppSyncConfig(JSONObject json) { super(json); }

            public int getMetaThreadOption() { return integer("meta_thread_option"); }
            public boolean isMetaThreadOptionSet() { return has("meta_thread_option"); }
            public int getMailCheck() { return integer("mail_check"); }
            public boolean isMailCheckSet() { return has("mail_check"); }
            public int getHelpers() { return integer("helpers"); }
            public boolean isHelpersSet() { return has("helpers"); }
            public int getSecurity() { return integer("security"); }
            public boolean isSecuritySet() { return has("security"); }
            public int getBoundAccsList() { return integer("bound_accs_list"); }
            public boolean isBoundAccsListSet() { return has("bound_accs_list"); }
            public int getFilters() { return integer("filters"); }
            public boolean isFiltersSet() { return has("filters"); }
            public int getAliases() { return integer("aliases"); }
            public boolean isAliasesSet() { return has("aliases"); }
            public int getUnpaidBillsCounter() { return integer("unpaid_bills_counter"); }
            public boolean isUnpaidBillsCounterSet() { return has("unpaid_bills_counter"); }
        }

        /**
         * One flag and seven ints; two of them are the start and end hours below.
         */
        public static class ShrinkConfig extends DTOObject {

            ShrinkConfig(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public int getMaxMissedStarts() { return integer("max_missed_starts"); }
            public boolean isMaxMissedStartsSet() { return has("max_missed_starts"); }
            public int getTimePeriod() { return integer("time_period"); }
            public boolean isTimePeriodSet() { return has("time_period"); }
            public int getTimeFlex() { return integer("time_flex"); }
            public boolean isTimeFlexSet() { return has("time_flex"); }
            /**
             * Neither start_hour nor end_hour is range-checked here, and no getter relates the two
             * to each other.
             */
            public int getStartHour() { return integer("start_hour"); }
            public boolean isStartHourSet() { return has("start_hour"); }
            public int getEndHour() { return integer("end_hour"); }
            public boolean isEndHourSet() { return has("end_hour"); }
            public int getShrinkAttachmentsLimitSizeMb() { return integer("shrink_attachments_limit_size_mb"); }
            public boolean isShrinkAttachmentsLimitSizeMbSet() { return has("shrink_attachments_limit_size_mb"); }
            public int getShrinkSoftModePeriodInDays() { return integer("shrink_soft_mode_period_in_days"); }
            public boolean isShrinkSoftModePeriodInDaysSet() { return has("shrink_soft_mode_period_in_days"); }
        }

        /**
         * Two per-screen flags, a bubble action string, a clean-button flag and an int line limit.
         */
        public static class FastReply extends DTOObject {

            FastReply(JSONObject json) { super(json); }

            public boolean isEnabledInMail() { return bool("enabled_in_mail"); }
            public boolean isEnabledInMailSet() { return has("enabled_in_mail"); }
            public boolean isEnabledInThread() { return bool("enabled_in_thread"); }
            public boolean isEnabledInThreadSet() { return has("enabled_in_thread"); }
            public String getBubbleAction() { return string("bubble_action"); }
            public boolean isBubbleActionSet() { return has("bubble_action"); }
            public boolean isCleanBtnEnabled() { return bool("clean_btn_enabled"); }
            public boolean isCleanBtnEnabledSet() { return has("clean_btn_enabled"); }
            public int getMaxEditLines() { return integer("max_edit_lines"); }
            public boolean isMaxEditLinesSet() { return has("max_edit_lines"); }
        }

        /**
         * The calendar wrapper: flags, several URL strings, an auth type string and a nested
         * offline-mode wrapper.
         */
        public static class CalendarTodo extends DTOObject {

            CalendarTodo(JSONObject json) { super(json); }

            public boolean isCalendarEnabled() { return bool("calendar_enabled"); }
            public boolean isCalendarEnabledSet() { return has("calendar_enabled"); }
            public String getPortalCalendarUrl() { return string("portal_calendar_url"); }
            public boolean isPortalCalendarUrlSet() { return has("portal_calendar_url"); }
            public String getCalendarNewEventUrl() { return string("calendar_new_event_url"); }
            public boolean isCalendarNewEventUrlSet() { return has("calendar_new_event_url"); }
            public boolean isTasksEnabled() { return bool("tasks_enabled"); }
            public boolean isTasksEnabledSet() { return has("tasks_enabled"); }
            public String getPortalTasksUrl() { return string("portal_tasks_url"); }
            public boolean isPortalTasksUrlSet() { return has("portal_tasks_url"); }
            public CalendarOfflineMode getCalendarOfflineMode() { return new CalendarOfflineMode(object("calendar_offline_mode")); }
            public boolean isCalendarOfflineModeSet() { return has("calendar_offline_mode"); }
            public boolean isOpenMessageDeeplinkEnabled() { return bool("open_message_deeplink_enabled"); }
            public boolean isOpenMessageDeeplinkEnabledSet() { return has("open_message_deeplink_enabled"); }
            public boolean isOpenAttachDeeplinkEnabled() { return bool("open_attach_deeplink_enabled"); }
            public boolean isOpenAttachDeeplinkEnabledSet() { return has("open_attach_deeplink_enabled"); }
            public boolean isCreateEventFromMessageEnabled() { return bool("create_event_from_message_enabled"); }
            public boolean isCreateEventFromMessageEnabledSet() { return has("create_event_from_message_enabled"); }
            public boolean isCreateEventFromThirdPartyAppsEnabled() { return bool("create_event_from_third_party_apps_enabled"); }
            public boolean isCreateEventFromThirdPartyAppsEnabledSet() { return has("create_event_from_third_party_apps_enabled"); }
            /**
             * Returned as raw text; nothing here checks the URL.
             */
            public String getGraphQlApiUrl() { return string("graph_ql_api_url"); }
            public boolean isGraphQlApiUrlSet() { return has("graph_ql_api_url"); }
            /**
             * Read as a string, so the allowed auth types are not listed in this class.
             */
            public String getAuthType() { return string("auth_type"); }
            public boolean isAuthTypeSet() { return has("auth_type"); }
            public boolean isNotificationSnoozeButtonEnabled() { return bool("notification_snooze_button_enabled"); }
            public boolean isNotificationSnoozeButtonEnabledSet() { return has("notification_snooze_button_enabled"); }
            public boolean isSnackbarEventCreatedEnabled() { return bool("snackbar_event_created_enabled"); }
            public boolean isSnackbarEventCreatedEnabledSet() { return has("snackbar_event_created_enabled"); }

            /**
             * One flag and a nested wrapper for automatic bundle updates.
             */
            public static class CalendarOfflineMode extends DTOObject {

                CalendarOfflineMode(JSONObject json) { super(json); }

                public boolean isEnabled() { return bool("enabled"); }
                public boolean isEnabledSet() { return has("enabled"); }
                public AutoUpdateOfflineBundle getAutoUpdateOfflineBundle() { return new AutoUpdateOfflineBundle(object("auto_update_offline_bundle")); }
                public boolean isAutoUpdateOfflineBundleSet() { return has("auto_update_offline_bundle"); }

                /**
                 * A flag, a nested preferred version and two strings for the host and the manifest
                 * path.
                 */
                public static class AutoUpdateOfflineBundle extends DTOObject {

                    AutoUpdateOfflineBundle(JSONObject json) { super(json); }

                    public boolean isEnabled() { return bool("enabled"); }
                    public boolean isEnabledSet() { return has("enabled"); }
                    public PreferredVersion getPreferredVersion() { return new PreferredVersion(object("preferred_version")); }
                    public boolean isPreferredVersionSet() { return has("preferred_version"); }
                    public String getCdnHost() { return string("cdn_host"); }
                    public boolean isCdnHostSet() { return has("cdn_host"); }
                    public String getReleaseManifestPath() { return string("release_manifest_path"); }
                    public boolean isReleaseManifestPathSet() { return has("release_manifest_path"); }

                    /**
                     * For
                     * {"config":{"calendar_todo":{"calendar_offline_mode":{"auto_update_offline_bundle":{"preferred_version":{"major":"2"}}}}}},
                     * getConfig().getCalendarTodo().getCalendarOfflineMode().getAutoUpdateOfflineBundle().getPreferredVersion().getMajor()
                     * makes four object() steps and then reads "major" as the string "2", not a
                     * number.
                     */
                    public static class PreferredVersion extends DTOObject {

                        PreferredVersion(JSONObject json) { super(json); }

                        /**
                         * Major and minor are read as strings; this class does no numeric parsing
                         * or comparison of versions.
                         */
                        public String getMajor() { return string("major"); }
                        public boolean isMajorSet() { return has("major"); }
                        public String getMinor() { return string("minor"); }
                        public boolean isMinorSet() { return has("minor"); }
                    }
                }
            }
        }

        /**
         * Wraps only the nested ics_in_mail_view object.
         */
        public static class CalendarPlatesConfig extends DTOObject {

            CalendarPlatesConfig(JSONObject json) { super(json); }

            public IcsInMailView getIcsInMailView() { return new IcsInMailView(object("ics_in_mail_view")); }
            public boolean isIcsInMailViewSet() { return has("ics_in_mail_view"); }

            /**
             * Holds one "enabled" flag.
             */
            public static class IcsInMailView extends DTOObject {

                IcsInMailView(JSONObject json) { super(json); }

                public boolean isEnabled() { return bool("enabled"); }
                public boolean isEnabledSet() { return has("enabled"); }
            }
        }

        /**
         * Six strings and three flags; the date and the links come back as raw text.
         */
        public static class LicenseAgreement extends DTOObject {

            LicenseAgreement(JSONObject json) { super(json); }

            /**
             * Read as text and not parsed into a date here.
             */
            public String getAgreementDate() { return string("agreement_date"); }
            public boolean isAgreementDateSet() { return has("agreement_date"); }
            public String getPrivacyPolicyUrl() { return string("privacy_policy_url"); }
            public boolean isPrivacyPolicyUrlSet() { return has("privacy_policy_url"); }
            public String getTermsOfUseUrl() { return string("terms_of_use_url"); }
            public boolean isTermsOfUseUrlSet() { return has("terms_of_use_url"); }
            public String getChangesHighLevelSummaryUrl() { return string("changes_high_level_summary_url"); }
            public boolean isChangesHighLevelSummaryUrlSet() { return has("changes_high_level_summary_url"); }
            /**
             * The two newsletter keys are read as strings, while the accept keys below are flags;
             * keep the readers apart when adding keys.
             */
            public String getNewslettersCheckboxInitialDialog() { return string("newsletters_checkbox_initial_dialog"); }
            public boolean isNewslettersCheckboxInitialDialogSet() { return has("newsletters_checkbox_initial_dialog"); }
            public String getNewslettersCheckboxAgreementUpdatedDialog() { return string("newsletters_checkbox_agreement_updated_dialog"); }
            public boolean isNewslettersCheckboxAgreementUpdatedDialogSet() { return has("newsletters_checkbox_agreement_updated_dialog"); }
            public boolean isAcceptCheckboxInitialDialog() { return bool("accept_checkbox_initial_dialog"); }
            public boolean isAcceptCheckboxInitialDialogSet() { return has("accept_checkbox_initial_dialog"); }
            public boolean isAcceptCheckboxAgreementUpdatedDialog() { return bool("accept_checkbox_agreement_updated_dialog"); }
            public boolean isAcceptCheckboxAgreementUpdatedDialogSet() { return has("accept_checkbox_agreement_updated_dialog"); }
            public boolean isShowRelocationMessage() { return bool("show_relocation_message"); }
            public boolean isShowRelocationMessageSet() { return has("show_relocation_message"); }
        }

        /**
         * Flags, three strings for source and hosts, an int timeout and a log tag string.
         */
        public static class AmpConfig extends DTOObject {

            AmpConfig(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public String getIframeSrc() { return string("iframe_src"); }
            public boolean isIframeSrcSet() { return has("iframe_src"); }
            public String getCdnHost() { return string("cdn_host"); }
            public boolean isCdnHostSet() { return has("cdn_host"); }
            public String getProxyHost() { return string("proxy_host"); }
            public boolean isProxyHostSet() { return has("proxy_host"); }
            public boolean isDebug() { return bool("debug"); }
            public boolean isDebugSet() { return has("debug"); }
            /**
             * Read as an int; the unit is not stated by the key or the class.
             */
            public int getTimeout() { return integer("timeout"); }
            public boolean isTimeoutSet() { return has("timeout"); }
            public String getViewerLogTag() { return string("viewer_log_tag"); }
            public boolean isViewerLogTagSet() { return has("viewer_log_tag"); }
        }

        /**
         * Two flags for what the button shows.
         */
        public static class OAuthButtonConfig extends DTOObject {

            OAuthButtonConfig(JSONObject json) { super(json); }

            public boolean isShowEmail() { return bool("show_email"); }
            public boolean isShowEmailSet() { return has("show_email"); }
            public boolean isShowUserInfoMultipleAccounts() { return bool("show_user_info_multiple_accounts"); }
            public boolean isShowUserInfoMultipleAccountsSet() { return has("show_user_info_multiple_accounts"); }
        }

        /**
         * Four flags, a nested Status and a nested promo wrapper.
         */
        public static class MetaThreadConfig extends DTOObject {

            MetaThreadConfig(JSONObject json) { super(json); }

            public boolean isShowSubject() { return bool("show_subject"); }
            public boolean isShowSubjectSet() { return has("show_subject"); }
            public Status getStatus() { return new Status(object("status")); }
            public boolean isStatusSet() { return has("status"); }
            public boolean isShowNewCounter() { return bool("show_new_counter"); }
            public boolean isShowNewCounterSet() { return has("show_new_counter"); }
            public boolean isBoldDomainsEnabled() { return bool("bold_domains_enabled"); }
            public boolean isBoldDomainsEnabledSet() { return has("bold_domains_enabled"); }
            public boolean isUndoEnabled() { return bool("undo_enabled"); }
            public boolean isUndoEnabledSet() { return has("undo_enabled"); }
            public boolean isNewSettingsEnabled() { return bool("new_settings_enabled"); }
            public boolean isNewSettingsEnabledSet() { return has("new_settings_enabled"); }
            public MetaThreadsPromoConfig getMetathreadsPromo() { return new MetaThreadsPromoConfig(object("metathreads_promo")); }
            public boolean isMetathreadsPromoSet() { return has("metathreads_promo"); }

            /**
             * All four of its keys are read as strings, not flags, despite names such as
             * force_enabled.
             */
            public static class Status extends DTOObject {

                Status(JSONObject json) { super(json); }

                public String getForceEnabled() { return string("force_enabled"); }
                public boolean isForceEnabledSet() { return has("force_enabled"); }
                public String getForceDisabled() { return string("force_disabled"); }
                public boolean isForceDisabledSet() { return has("force_disabled"); }
                public String getUseUiFlag() { return string("use_ui_flag"); }
                public boolean isUseUiFlagSet() { return has("use_ui_flag"); }
                public String getDefaultPolicy() { return string("default_policy"); }
                public boolean isDefaultPolicySet() { return has("default_policy"); }
            }

            /**
             * A flag and two ints, start_counter and version.
             */
            public static class MetaThreadsPromoConfig extends DTOObject {

                MetaThreadsPromoConfig(JSONObject json) { super(json); }

                public boolean isEnabled() { return bool("enabled"); }
                public boolean isEnabledSet() { return has("enabled"); }
                public int getStartCounter() { return integer("start_counter"); }
                public boolean isStartCounterSet() { return has("start_counter"); }
                public int getVersion() { return integer("version"); }
                public boolean isVersionSet() { return has("version"); }
            }
        }

        /**
         * One settings flag and two int limits.
         */
        public static class ToMyselfMetaThreadConfig extends DTOObject {

            ToMyselfMetaThreadConfig(JSONObject json) { super(json); }

            public boolean isEnabledInSettings() { return bool("enabled_in_settings"); }
            public boolean isEnabledInSettingsSet() { return has("enabled_in_settings"); }
            public int getSubjectLimitInSymbols() { return integer("subject_limit_in_symbols"); }
            public boolean isSubjectLimitInSymbolsSet() { return has("subject_limit_in_symbols"); }
            public int getSubjectsMaxLines() { return integer("subjects_max_lines"); }
            public boolean isSubjectsMaxLinesSet() { return has("subjects_max_lines"); }
        }

        /**
         * A flag and a nested actions wrapper.
         */
        public static class MassOperationsAnyFolder extends DTOObject {

            MassOperationsAnyFolder(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public AnyFolderActions getActions() { return new AnyFolderActions(object("actions")); }
            public boolean isActionsSet() { return has("actions"); }

            /**
             * Splits actions by whether the folder has unread mail; each case is its own object.
             */
            public static class AnyFolderActions extends DTOObject {

                AnyFolderActions(JSONObject json) { super(json); }

                public AnyFolderHasUnreadMail getHasUnreadMail() { return new AnyFolderHasUnreadMail(object("has_unread_mail")); }
                public boolean isHasUnreadMailSet() { return has("has_unread_mail"); }
                public AnyFolderNoUnreadMail getNoUnreadMail() { return new AnyFolderNoUnreadMail(object("no_unread_mail")); }
                public boolean isNoUnreadMailSet() { return has("no_unread_mail"); }

                /**
                 * Holds a single "main" string.
                 */
                public static class AnyFolderHasUnreadMail extends DTOObject {

                    AnyFolderHasUnreadMail(JSONObject json) { super(json); }

                    public String getMain() { return string("main"); }
                    public boolean isMainSet() { return has("main"); }
                }

                /**
                 * Same "main" key as the has-unread case, read from its own object.
                 */
                public static class AnyFolderNoUnreadMail extends DTOObject {

                    AnyFolderNoUnreadMail(JSONObject json) { super(json); }

                    public String getMain() { return string("main"); }
                    public boolean isMainSet() { return has("main"); }
                }
            }
        }

        /**
         * Same layout as MassOperationsAnyFolder, but with its own classes and its own object.
         */
        public static class MassOperationsSearch extends DTOObject {

            MassOperationsSearch(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public SearchActions getActions() { return new SearchActions(object("actions")); }
            public boolean isActionsSet() { return has("actions"); }

            /**
             * Splits actions by unread state, as in the any-folder wrapper.
             */
            public static class SearchActions extends DTOObject {

                SearchActions(JSONObject json) { super(json); }

                public SearchHasUnreadMail getHasUnreadMail() { return new SearchHasUnreadMail(object("has_unread_mail")); }
                public boolean isHasUnreadMailSet() { return has("has_unread_mail"); }
                public SearchNoUnreadMail getNoUnreadMail() { return new SearchNoUnreadMail(object("no_unread_mail")); }
                public boolean isNoUnreadMailSet() { return has("no_unread_mail"); }

                /**
                 * Holds a single "main" string.
                 */
                public static class SearchHasUnreadMail extends DTOObject {

                    SearchHasUnreadMail(JSONObject json) { super(json); }

                    public String getMain() { return string("main"); }
                    public boolean isMainSet() { return has("main"); }
                }

                /**
                 * Same "main" key, read from the no-unread object.
                 */
                public static class SearchNoUnreadMail extends DTOObject {

                    SearchNoUnreadMail(JSONObject json) { super(json); }

                    public String getMain() { return string("main"); }
                    public boolean isMainSet() { return has("main"); }
                }
            }
        }

        /**
         * A flag, four int launch thresholds, a type string and two nested wrappers for the slide
         * and the list.
         */
        public static class EditModeTutorial extends DTOObject {

            EditModeTutorial(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public int getMinLaunchesBeforeFirstShowing() { return integer("min_launches_before_first_showing"); }
            public boolean isMinLaunchesBeforeFirstShowingSet() { return has("min_launches_before_first_showing"); }
            public int getMinLaunchesBeforeSecondShowing() { return integer("min_launches_before_second_showing"); }
            public boolean isMinLaunchesBeforeSecondShowingSet() { return has("min_launches_before_second_showing"); }
            /**
             * The "without user interaction" thresholds are separate keys from the plain launch
             * thresholds above; no getter relates them.
             */
            public int getMinLaunchesWithoutUserInteractionBeforeFirstShowing() { return integer("min_launches_without_user_interaction_before_first_showing"); }
            public boolean isMinLaunchesWithoutUserInteractionBeforeFirstShowingSet() { return has("min_launches_without_user_interaction_before_first_showing"); }
            public int getMinLaunchesWithoutUserInteractionBeforeSecondShowing() { return integer("min_launches_without_user_interaction_before_second_showing"); }
            public boolean isMinLaunchesWithoutUserInteractionBeforeSecondShowingSet() { return has("min_launches_without_user_interaction_before_second_showing"); }
            public String getEditModeTutorialType() { return string("edit_mode_tutorial_type"); }
            public boolean isEditModeTutorialTypeSet() { return has("edit_mode_tutorial_type"); }
            public EditModeTutorialSlide getEditModeTutorialSlide() { return new EditModeTutorialSlide(object("edit_mode_tutorial_slide")); }
            public boolean isEditModeTutorialSlideSet() { return has("edit_mode_tutorial_slide"); }
            public EditModeTutorialList getEditModeTutorialList() { return new EditModeTutorialList(object("edit_mode_tutorial_list")); }
            public boolean isEditModeTutorialListSet() { return has("edit_mode_tutorial_list"); }

            /**
             * Three flags for the slide view.
             */
            public static class EditModeTutorialSlide extends DTOObject {

                EditModeTutorialSlide(JSONObject json) { super(json); }

                public boolean isAddPulsarOnEditModeTutorialSlide() { return bool("add_pulsar_on_edit_mode_tutorial_slide"); }
                public boolean isAddPulsarOnEditModeTutorialSlideSet() { return has("add_pulsar_on_edit_mode_tutorial_slide"); }
                public boolean isAddCloseOnEditModeTutorialSlide() { return bool("add_close_on_edit_mode_tutorial_slide"); }
                public boolean isAddCloseOnEditModeTutorialSlideSet() { return has("add_close_on_edit_mode_tutorial_slide"); }
                public boolean isCloseOnClickEverywhereInEditModeTutorialSlide() { return bool("close_on_click_everywhere_in_edit_mode_tutorial_slide"); }
                public boolean isCloseOnClickEverywhereInEditModeTutorialSlideSet() { return has("close_on_click_everywhere_in_edit_mode_tutorial_slide"); }
            }

            /**
             * Holds one animation type string.
             */
            public static class EditModeTutorialList extends DTOObject {

                EditModeTutorialList(JSONObject json) { super(json); }

                public String getAnimationType() { return string("animation_type"); }
                public boolean isAnimationTypeSet() { return has("animation_type"); }
            }
        }

        /**
         * Three flags and two strings; highlight_settings_item is read as a string, not a flag.
         */
        public static class Highlights extends DTOObject {

            Highlights(JSONObject json) { super(json); }

            public String getFeatureName() { return string("feature_name"); }
            public boolean isFeatureNameSet() { return has("feature_name"); }
            public boolean isHighlightSettingsButton() { return bool("highlight_settings_button"); }
            public boolean isHighlightSettingsButtonSet() { return has("highlight_settings_button"); }
            public boolean isHighlightToolbarCounter() { return bool("highlight_toolbar_counter"); }
            public boolean isHighlightToolbarCounterSet() { return has("highlight_toolbar_counter"); }
            public String getHighlightSettingsItem() { return string("highlight_settings_item"); }
            public boolean isHighlightSettingsItemSet() { return has("highlight_settings_item"); }
            public boolean isGoStraightToHighlightedItem() { return bool("go_straight_to_highlighted_item"); }
            public boolean isGoStraightToHighlightedItemSet() { return has("go_straight_to_highlighted_item"); }
        }

        /**
         * Its only child comes back as a plain DTOObject.
         */
        public static class BarActions extends DTOObject {

            BarActions(JSONObject json) { super(json); }

            /**
             * No typed getters exist here for the thread-messages object, so its keys must be read
             * through DTOObject.
             */
            public DTOObject getMessagesInThread() { return new DTOObject(object("messages_in_thread")); }
            public boolean isMessagesInThreadSet() { return has("messages_in_thread"); }
        }

        /**
         * A flag, an int start counter and a design name string.
         */
        public static class QuickActionsTutorial extends DTOObject {

            QuickActionsTutorial(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public int getStartCounter() { return integer("start_counter"); }
            public boolean isStartCounterSet() { return has("start_counter"); }
            public String getTutorialDesignName() { return string("tutorial_design_name"); }
            public boolean isTutorialDesignNameSet() { return has("tutorial_design_name"); }
        }

        /**
         * A flag and two ints, max_impressions and period_in_days.
         */
        public static class NotificationFilterPromo extends DTOObject {

            NotificationFilterPromo(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public int getMaxImpressions() { return integer("max_impressions"); }
            public boolean isMaxImpressionsSet() { return has("max_impressions"); }
            public int getPeriodInDays() { return integer("period_in_days"); }
            public boolean isPeriodInDaysSet() { return has("period_in_days"); }
        }

        /**
         * One flag and six ints: three time slots and three minute values.
         */
        public static class ImportantLetterReminder extends DTOObject {

            ImportantLetterReminder(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public int getMorning() { return integer("morning"); }
            public boolean isMorningSet() { return has("morning"); }
            public int getAfternoon() { return integer("afternoon"); }
            public boolean isAfternoonSet() { return has("afternoon"); }
            public int getEvening() { return integer("evening"); }
            public boolean isEveningSet() { return has("evening"); }
            public int getDiffInMinutes() { return integer("diff_in_minutes"); }
            public boolean isDiffInMinutesSet() { return has("diff_in_minutes"); }
            public int getMinTimeInMinutes() { return integer("min_time_in_minutes"); }
            public boolean isMinTimeInMinutesSet() { return has("min_time_in_minutes"); }
            public int getDefaultCustomOffset() { return integer("default_custom_offset"); }
            public boolean isDefaultCustomOffsetSet() { return has("default_custom_offset"); }
        }

        /**
         * Four flags, an int sync period and two URL strings.
         */
        public static class BonusOffline extends DTOObject {

            BonusOffline(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public boolean isPromoInToolbarEnabled() { return bool("promo_in_toolbar_enabled"); }
            public boolean isPromoInToolbarEnabledSet() { return has("promo_in_toolbar_enabled"); }
            public boolean isPromoButtonNewEnabled() { return bool("promo_button_new_enabled"); }
            public boolean isPromoButtonNewEnabledSet() { return has("promo_button_new_enabled"); }
            public boolean isPromoStarInSidebarEnabled() { return bool("promo_star_in_sidebar_enabled"); }
            public boolean isPromoStarInSidebarEnabledSet() { return has("promo_star_in_sidebar_enabled"); }
            public int getSyncPeriodInDays() { return integer("sync_period_in_days"); }
            public boolean isSyncPeriodInDaysSet() { return has("sync_period_in_days"); }
            public String getTermsOfAgreementUrl() { return string("terms_of_agreement_url"); }
            public boolean isTermsOfAgreementUrlSet() { return has("terms_of_agreement_url"); }
            public String getFeedbackUrl() { return string("feedback_url"); }
            public boolean isFeedbackUrlSet() { return has("feedback_url"); }
        }

        /**
         * Two ints, a period and an action count.
         */
        public static class SenderKarmaSettings extends DTOObject {

            SenderKarmaSettings(JSONObject json) { super(json); }

            public int getPeriod() { return integer("period"); }
            public boolean isPeriodSet() { return has("period"); }
            public int getRecognizableDeleteActionsAmount() { return integer("recognizable_delete_actions_amount"); }
            public boolean isRecognizableDeleteActionsAmountSet() { return has("recognizable_delete_actions_amount"); }
        }

        /**
         * Holds a single "enabled" flag.
         */
        public static class AppUpdate extends DTOObject {

            AppUpdate(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
        }

        /**
         * Two flags and an icon type string.
         */
        public static class WelcomeLoginScreen extends DTOObject {

            WelcomeLoginScreen(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public boolean isEnabledWithCheckWasLogin() { return bool("enabled_with_check_was_login"); }
            public boolean isEnabledWithCheckWasLoginSet() { return has("enabled_with_check_was_login"); }
            public String getIconType() { return string("icon_type"); }
            public boolean isIconTypeSet() { return has("icon_type"); }
        }

        /**
         * Holds one flag.
         */
        public static class LeelooDesign extends DTOObject {

            LeelooDesign(JSONObject json) { super(json); }

            public boolean isAccountsChooserCycleEnabled() { return bool("accounts_chooser_cycle_enabled"); }
            public boolean isAccountsChooserCycleEnabledSet() { return has("accounts_chooser_cycle_enabled"); }
        }

        /**
         * Holds one "enabled" flag.
         */
        public static class UserThemes extends DTOObject {

            UserThemes(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
        }

        /**
         * Four flags read independently of each other.
         */
        public static class EmailToMyselfSuggestions extends DTOObject {

            EmailToMyselfSuggestions(JSONObject json) { super(json); }

            public boolean isDropDownListEnabled() { return bool("drop_down_list_enabled"); }
            public boolean isDropDownListEnabledSet() { return has("drop_down_list_enabled"); }
            public boolean isAddressBookEnabled() { return bool("address_book_enabled"); }
            public boolean isAddressBookEnabledSet() { return has("address_book_enabled"); }
            public boolean isForceShowingEmailInDropDown() { return bool("force_showing_email_in_drop_down"); }
            public boolean isForceShowingEmailInDropDownSet() { return has("force_showing_email_in_drop_down"); }
            public boolean isShowingEmailInAddressBook() { return bool("showing_email_in_address_book"); }
            public boolean isShowingEmailInAddressBookSet() { return has("showing_email_in_address_book"); }
        }

        /**
         * Four flags and an int contacts_count.
         */
        public static class NewEmailPopup extends DTOObject {

            NewEmailPopup(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public boolean isEmailToMyselfEnabled() { return bool("email_to_myself_enabled"); }
            public boolean isEmailToMyselfEnabledSet() { return has("email_to_myself_enabled"); }
            public boolean isCreateNewTaskEnabled() { return bool("create_new_task_enabled"); }
            public boolean isCreateNewTaskEnabledSet() { return has("create_new_task_enabled"); }
            public boolean isCreateNewEventEnabled() { return bool("create_new_event_enabled"); }
            public boolean isCreateNewEventEnabledSet() { return has("create_new_event_enabled"); }
            public int getContactsCount() { return integer("contacts_count"); }
            public boolean isContactsCountSet() { return has("contacts_count"); }
        }

        /**
         * Three flags, an int contacts_count and a nested style wrapper.
         */
        public static class NewActionsDrawer extends DTOObject {

            NewActionsDrawer(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public int getContactsCount() { return integer("contacts_count"); }
            public boolean isContactsCountSet() { return has("contacts_count"); }
            public boolean isCreateNewTaskEnabled() { return bool("create_new_task_enabled"); }
            public boolean isCreateNewTaskEnabledSet() { return has("create_new_task_enabled"); }
            public boolean isCreateNewEventEnabled() { return bool("create_new_event_enabled"); }
            public boolean isCreateNewEventEnabledSet() { return has("create_new_event_enabled"); }
            public EmailToMyselfStyle getEmailToMyselfStyle() { return new EmailToMyselfStyle(object("email_to_myself_style")); }
            public boolean isEmailToMyselfStyleSet() { return has("email_to_myself_style"); }

            /**
             * Five strings, including colour, typeface and font family, all returned as raw text
             * and not parsed into values here.
             */
            public static class EmailToMyselfStyle extends DTOObject {

                EmailToMyselfStyle(JSONObject json) { super(json); }

                public String getIconStyle() { return string("icon_style"); }
                public boolean isIconStyleSet() { return has("icon_style"); }
                public String getTitleDynamicStringKey() { return string("title_dynamic_string_key"); }
                public boolean isTitleDynamicStringKeySet() { return has("title_dynamic_string_key"); }
                public String getTitleTypeface() { return string("title_typeface"); }
                public boolean isTitleTypefaceSet() { return has("title_typeface"); }
                public String getTitleFontFamily() { return string("title_font_family"); }
                public boolean isTitleFontFamilySet() { return has("title_font_family"); }
                public String getTitleTextColor() { return string("title_text_color"); }
                public boolean isTitleTextColorSet() { return has("title_text_color"); }
            }
        }

        /**
         * A flag and an int accounts_count.
         */
        public static class AccountsPopup extends DTOObject {

            AccountsPopup(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public int getAccountsCount() { return integer("accounts_count"); }
            public boolean isAccountsCountSet() { return has("accounts_count"); }
        }

        /**
         * Wraps only the new_mail_suggests object.
         */
        public static class SuggestsFromClipboard extends DTOObject {

            SuggestsFromClipboard(JSONObject json) { super(json); }

            public NewMailSuggests getNewMailSuggests() { return new NewMailSuggests(object("new_mail_suggests")); }
            public boolean isNewMailSuggestsSet() { return has("new_mail_suggests"); }

            /**
             * Two flags and three int time values, read separately for e-mail and for text.
             */
            public static class NewMailSuggests extends DTOObject {

                NewMailSuggests(JSONObject json) { super(json); }

                public boolean isEnabledForEmail() { return bool("enabled_for_email"); }
                public boolean isEnabledForEmailSet() { return has("enabled_for_email"); }
                public boolean isEnabledForText() { return bool("enabled_for_text"); }
                public boolean isEnabledForTextSet() { return has("enabled_for_text"); }
                public int getEmailSuggestTtlInSeconds() { return integer("email_suggest_ttl_in_seconds"); }
                public boolean isEmailSuggestTtlInSecondsSet() { return has("email_suggest_ttl_in_seconds"); }
                public int getTextSuggestTtlInSeconds() { return integer("text_suggest_ttl_in_seconds"); }
                public boolean isTextSuggestTtlInSecondsSet() { return has("text_suggest_ttl_in_seconds"); }
                public int getClipboardExpiryTime() { return integer("clipboard_expiry_time"); }
                public boolean isClipboardExpiryTimeSet() { return has("clipboard_expiry_time"); }
            }
        }

        /**
         * Holds one string key, enabled_in_folder.
         */
        public static class MailsListAttachesPreview extends DTOObject {

            MailsListAttachesPreview(JSONObject json) { super(json); }

            public String getEnabledInFolder() { return string("enabled_in_folder"); }
            public boolean isEnabledInFolderSet() { return has("enabled_in_folder"); }
        }

        /**
         * An int default delay beside a string map of per-folder values.
         */
        public static class MailsListPrefetcherDelay extends DTOObject {

            MailsListPrefetcherDelay(JSONObject json) { super(json); }

            public int getDefaultDelay() { return integer("default_delay"); }
            public boolean isDefaultDelaySet() { return has("default_delay"); }
            /**
             * The map's values come back as strings even where they hold numbers; default_delay
             * beside it is read as an int.
             */
            public Map<String, String> getCustomFolders() { return strings("custom_folders"); }
            public boolean isCustomFoldersSet() { return has("custom_folders"); }
        }

        /**
         * Three flags and an int upload period in hours.
         */
        public static class ContactsExport extends DTOObject {

            ContactsExport(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public int getUploadPeriodInHours() { return integer("upload_period_in_hours"); }
            public boolean isUploadPeriodInHoursSet() { return has("upload_period_in_hours"); }
            public boolean isForceExport() { return bool("force_export"); }
            public boolean isForceExportSet() { return has("force_export"); }
            public boolean isHasMenuItem() { return bool("has_menu_item"); }
            public boolean isHasMenuItemSet() { return has("has_menu_item"); }
        }

        /**
         * Eleven keys: ten flags and one string; the string one is read with string(), so treat it
         * as text rather than a flag.
         */
        public static class Marusia extends DTOObject {

            Marusia(JSONObject json) { super(json); }

            public boolean isMarusiaEnabled() { return bool("marusia_enabled"); }
            public boolean isMarusiaEnabledSet() { return has("marusia_enabled"); }
            public boolean isAnonSessionEnabled() { return bool("anon_session_enabled"); }
            public boolean isAnonSessionEnabledSet() { return has("anon_session_enabled"); }
            public boolean isMailRuSkillEnabled() { return bool("mail_ru_skill_enabled"); }
            public boolean isMailRuSkillEnabledSet() { return has("mail_ru_skill_enabled"); }
            public boolean isWelcomeLogoEnabled() { return bool("welcome_logo_enabled"); }
            public boolean isWelcomeLogoEnabledSet() { return has("welcome_logo_enabled"); }
            public String getMarusiaReadMail() { return string("marusia_read_mail"); }
            public boolean isMarusiaReadMailSet() { return has("marusia_read_mail"); }
            public boolean isMarusiaSkillFlowModeEnabled() { return bool("marusia_skill_flow_mode_enabled"); }
            public boolean isMarusiaSkillFlowModeEnabledSet() { return has("marusia_skill_flow_mode_enabled"); }
            public boolean isDeeplinksEnabled() { return bool("deeplinks_enabled"); }
            public boolean isDeeplinksEnabledSet() { return has("deeplinks_enabled"); }
            public boolean isSnowPromoEnabled() { return bool("snow_promo_enabled"); }
            public boolean isSnowPromoEnabledSet() { return has("snow_promo_enabled"); }
            public boolean isMarusiaShowPromoPopup() { return bool("marusia_show_promo_popup"); }
            public boolean isMarusiaShowPromoPopupSet() { return has("marusia_show_promo_popup"); }
            public boolean isMarusiaTabLogoAnimationEnabled() { return bool("marusia_tab_logo_animation_enabled"); }
            public boolean isMarusiaTabLogoAnimationEnabledSet() { return has("marusia_tab_logo_animation_enabled"); }
            public boolean isMarusiaImportantMessagesEnabled() { return bool("marusia_important_messages_enabled"); }
            public boolean isMarusiaImportantMessagesEnabledSet() { return has("marusia_important_messages_enabled"); }
        }

        /**
         * Three nested wrappers, strings, ints and many flags at its own level.
         */
        public static class AdConfig extends DTOObject {

            AdConfig(JSONObject json) { super(json); }

            public ConsentManager getConsentManager() { return new ConsentManager(object("consent_manager")); }
            public boolean isConsentManagerSet() { return has("consent_manager"); }
            public Design getDesign() { return new Design(object("design")); }
            public boolean isDesignSet() { return has("design"); }
            public TrackingConfig getTrackingConfig() { return new TrackingConfig(object("tracking_config")); }
            public boolean isTrackingConfigSet() { return has("tracking_config"); }
            /**
             * Read as a string, so the allowed strategies are not listed here.
             */
            public String getMtCacheClearStrategy() { return string("mt_cache_clear_strategy"); }
            public boolean isMtCacheClearStrategySet() { return has("mt_cache_clear_strategy"); }
            public int getMtCachedBannerTtl() { return integer("mt_cached_banner_ttl"); }
            public boolean isMtCachedBannerTtlSet() { return has("mt_cached_banner_ttl"); }
            public boolean isMtHandleDataEnabled() { return bool("mt_handle_data_enabled"); }
            public boolean isMtHandleDataEnabledSet() { return has("mt_handle_data_enabled"); }
            public int getPreloadCacheDuration() { return integer("preload_cache_duration"); }
            public boolean isPreloadCacheDurationSet() { return has("preload_cache_duration"); }
            public int getTtlOverride() { return integer("ttl_override"); }
            public boolean isTtlOverrideSet() { return has("ttl_override"); }
            public boolean isMobileAdsInitializationEnabled() { return bool("mobile_ads_initialization_enabled"); }
            public boolean isMobileAdsInitializationEnabledSet() { return has("mobile_ads_initialization_enabled"); }
            public boolean isEnabledInFilteredFolder() { return bool("enabled_in_filtered_folder"); }
            public boolean isEnabledInFilteredFolderSet() { return has("enabled_in_filtered_folder"); }
            public String getScheme() { return string("scheme"); }
            public boolean isSchemeSet() { return has("scheme"); }
            public boolean isNewModule() { return bool("new_module"); }
            public boolean isNewModuleSet() { return has("new_module"); }
            public boolean isNewModuleLoading() { return bool("new_module_loading"); }
            public boolean isNewModuleLoadingSet() { return has("new_module_loading"); }
            public boolean isNewModuleStats() { return bool("new_module_stats"); }
            public boolean isNewModuleStatsSet() { return has("new_module_stats"); }
            public boolean isApplovinInitOnStart() { return bool("applovin_init_on_start"); }
            public boolean isApplovinInitOnStartSet() { return has("applovin_init_on_start"); }
            public boolean isMtLoadWithVideo() { return bool("mt_load_with_video"); }
            public boolean isMtLoadWithVideoSet() { return has("mt_load_with_video"); }
            public boolean isMtPreloadWithVideo() { return bool("mt_preload_with_video"); }
            public boolean isMtPreloadWithVideoSet() { return has("mt_preload_with_video"); }
            public boolean isAdLoadingAnalytics() { return bool("ad_loading_analytics"); }
            public boolean isAdLoadingAnalyticsSet() { return has("ad_loading_analytics"); }

            /**
             * An int SDK id, two strings and two flags.
             */
            public static class ConsentManager extends DTOObject {

                ConsentManager(JSONObject json) { super(json); }

                public int getSdkId() { return integer("sdk_id"); }
                public boolean isSdkIdSet() { return has("sdk_id"); }
                public String getServerDomain() { return string("server_domain"); }
                public boolean isServerDomainSet() { return has("server_domain"); }
                public String getShowStrategy() { return string("show_strategy"); }
                public boolean isShowStrategySet() { return has("show_strategy"); }
                public boolean isForceLoadAd() { return bool("force_load_ad"); }
                public boolean isForceLoadAdSet() { return has("force_load_ad"); }
                public boolean isForceCmpServerUpdate() { return bool("force_cmp_server_update"); }
                public boolean isForceCmpServerUpdateSet() { return has("force_cmp_server_update"); }
            }

            /**
             * Seven flags and one int duration.
             */
            public static class Design extends DTOObject {

                Design(JSONObject json) { super(json); }

                public boolean isNewAdStyle() { return bool("new_ad_style"); }
                public boolean isNewAdStyleSet() { return has("new_ad_style"); }
                public boolean isShowClose() { return bool("show_close"); }
                public boolean isShowCloseSet() { return has("show_close"); }
                public boolean isSquareIcon() { return bool("square_icon"); }
                public boolean isSquareIconSet() { return has("square_icon"); }
                public boolean isColoredBackground() { return bool("colored_background"); }
                public boolean isColoredBackgroundSet() { return has("colored_background"); }
                public boolean isAdsIconBackgroundEnabled() { return bool("ads_icon_background_enabled"); }
                public boolean isAdsIconBackgroundEnabledSet() { return has("ads_icon_background_enabled"); }
                public boolean isButtonForMtMultiformatEnabled() { return bool("button_for_mt_multiformat_enabled"); }
                public boolean isButtonForMtMultiformatEnabledSet() { return has("button_for_mt_multiformat_enabled"); }
                public int getShowDisclaimerDuration() { return integer("show_disclaimer_duration"); }
                public boolean isShowDisclaimerDurationSet() { return has("show_disclaimer_duration"); }
                public boolean isLabelVisible() { return bool("label_visible"); }
                public boolean isLabelVisibleSet() { return has("label_visible"); }
            }

            /**
             * Two ints, a height percentage and a time in milliseconds; neither is range-checked
             * here.
             */
            public static class TrackingConfig extends DTOObject {

                TrackingConfig(JSONObject json) { super(json); }

                public int getBannerMinHeightPercent() { return integer("banner_min_height_percent"); }
                public boolean isBannerMinHeightPercentSet() { return has("banner_min_height_percent"); }
                public int getBannerShownMilliseconds() { return integer("banner_shown_milliseconds"); }
                public boolean isBannerShownMillisecondsSet() { return has("banner_shown_milliseconds"); }
            }
        }

        /**
         * Nine flags, a video priority string and an int ringing timeout.
         */
        public static class Calls extends DTOObject {

            Calls(JSONObject json) { super(json); }

            public boolean isLinkEnabled() { return bool("link_enabled"); }
            public boolean isLinkEnabledSet() { return has("link_enabled"); }
            public boolean isPopupEnabled() { return bool("popup_enabled"); }
            public boolean isPopupEnabledSet() { return has("popup_enabled"); }
            public boolean isAccountMenuEnabled() { return bool("account_menu_enabled"); }
            public boolean isAccountMenuEnabledSet() { return has("account_menu_enabled"); }
            public boolean isViewfinderEnabled() { return bool("viewfinder_enabled"); }
            public boolean isViewfinderEnabledSet() { return has("viewfinder_enabled"); }
            public String getVideoPriority() { return string("video_priority"); }
            public boolean isVideoPrioritySet() { return has("video_priority"); }
            public boolean isJoinEnabled() { return bool("join_enabled"); }
            public boolean isJoinEnabledSet() { return has("join_enabled"); }
            public boolean isChatEnabled() { return bool("chat_enabled"); }
            public boolean isChatEnabledSet() { return has("chat_enabled"); }
            public boolean isQualitySurveyEnabled() { return bool("quality_survey_enabled"); }
            public boolean isQualitySurveyEnabledSet() { return has("quality_survey_enabled"); }
            public boolean isP2pEnabled() { return bool("p2p_enabled"); }
            public boolean isP2pEnabledSet() { return has("p2p_enabled"); }
            public boolean isP2pOutgoingEnabled() { return bool("p2p_outgoing_enabled"); }
            public boolean isP2pOutgoingEnabledSet() { return has("p2p_outgoing_enabled"); }
            public int getP2pRingingTimeout() { return integer("p2p_ringing_timeout"); }
            public boolean isP2pRingingTimeoutSet() { return has("p2p_ringing_timeout"); }
        }

        /**
         * A flag and an int update period.
         */
        public static class CallerIdentification extends DTOObject {

            CallerIdentification(JSONObject json) { super(json); }

            public boolean isNotificationEnabled() { return bool("notification_enabled"); }
            public boolean isNotificationEnabledSet() { return has("notification_enabled"); }
            public int getUpdatePeriod() { return integer("update_period"); }
            public boolean isUpdatePeriodSet() { return has("update_period"); }
        }

        /**
         * Wraps only the contact-card actions.
         */
        public static class ContactCard extends DTOObject {

            ContactCard(JSONObject json) { super(json); }

            public ContactCardActions getContactCardActions() { return new ContactCardActions(object("contact_card_actions")); }
            public boolean isContactCardActionsSet() { return has("contact_card_actions"); }

            /**
             * Two strings, "main" and "secondary".
             */
            public static class ContactCardActions extends DTOObject {

                ContactCardActions(JSONObject json) { super(json); }

                public String getMain() { return string("main"); }
                public boolean isMainSet() { return has("main"); }
                public String getSecondary() { return string("secondary"); }
                public boolean isSecondarySet() { return has("secondary"); }
            }
        }

        /**
         * A merchant id string and a nested wrapper for payment plates.
         */
        public static class GooglePay extends DTOObject {

            GooglePay(JSONObject json) { super(json); }

            public String getMerchantId() { return string("merchant_id"); }
            public boolean isMerchantIdSet() { return has("merchant_id"); }
            public PaymentPlates getPaymentPlates() { return new PaymentPlates(object("payment_plates")); }
            public boolean isPaymentPlatesSet() { return has("payment_plates"); }

            /**
             * Two flags and two strings, read independently.
             */
            public static class PaymentPlates extends DTOObject {

                PaymentPlates(JSONObject json) { super(json); }

                public boolean isForceGooglePayButtonOnPlate() { return bool("force_google_pay_button_on_plate"); }
                public boolean isForceGooglePayButtonOnPlateSet() { return has("force_google_pay_button_on_plate"); }
                public boolean isAllowCreditCardFallback() { return bool("allow_credit_card_fallback"); }
                public boolean isAllowCreditCardFallbackSet() { return has("allow_credit_card_fallback"); }
                public String getGatewayMerchantId() { return string("gateway_merchant_id"); }
                public boolean isGatewayMerchantIdSet() { return has("gateway_merchant_id"); }
                public String getFilterMerchants() { return string("filter_merchants"); }
                public boolean isFilterMerchantsSet() { return has("filter_merchants"); }
            }
        }

        /**
         * Three flags and a default action string.
         */
        public static class QuickActionSwipeRight extends DTOObject {

            QuickActionSwipeRight(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public boolean isVibrate() { return bool("vibrate"); }
            public boolean isVibrateSet() { return has("vibrate"); }
            public String getDefaultAction() { return string("default_action"); }
            public boolean isDefaultActionSet() { return has("default_action"); }
            public boolean isEnabledForCustomArchiveFolders() { return bool("enabled_for_custom_archive_folders"); }
            public boolean isEnabledForCustomArchiveFoldersSet() { return has("enabled_for_custom_archive_folders"); }
        }

        /**
         * Four strings, including the two usage keys, which are not flags here.
         */
        public static class Miniapps extends DTOObject {

            Miniapps(JSONObject json) { super(json); }

            public String getUsage() { return string("usage"); }
            public boolean isUsageSet() { return has("usage"); }
            public String getMiniappsCatalogInMoreTabUsage() { return string("miniapps_catalog_in_more_tab_usage"); }
            public boolean isMiniappsCatalogInMoreTabUsageSet() { return has("miniapps_catalog_in_more_tab_usage"); }
            public String getAppUrl() { return string("app_url"); }
            public boolean isAppUrlSet() { return has("app_url"); }
            public String getUrlType() { return string("url_type"); }
            public boolean isUrlTypeSet() { return has("url_type"); }
        }

        /**
         * Four flags and four nested wrappers for disk usage, heap dumps and two kinds of
         * profiling.
         */
        public static class OkTracer extends DTOObject {

            OkTracer(JSONObject json) { super(json); }

            public boolean isDebugUploadEnabled() { return bool("debug_upload_enabled"); }
            public boolean isDebugUploadEnabledSet() { return has("debug_upload_enabled"); }
            public boolean isCrashReportsEnabled() { return bool("crash_reports_enabled"); }
            public boolean isCrashReportsEnabledSet() { return has("crash_reports_enabled"); }
            public boolean isAsserterEnabled() { return bool("asserter_enabled"); }
            public boolean isAsserterEnabledSet() { return has("asserter_enabled"); }
            public boolean isSendLogsEnabled() { return bool("send_logs_enabled"); }
            public boolean isSendLogsEnabledSet() { return has("send_logs_enabled"); }
            public DiskUsage getDiskUsage() { return new DiskUsage(object("disk_usage")); }
            public boolean isDiskUsageSet() { return has("disk_usage"); }
            public HeapDump getHeapDump() { return new HeapDump(object("heap_dump")); }
            public boolean isHeapDumpSet() { return has("heap_dump"); }
            public SystraceProfiling getSystraceProfiling() { return new SystraceProfiling(object("systrace_profiling")); }
            public boolean isSystraceProfilingSet() { return has("systrace_profiling"); }
            public SamplingProfiling getSamplingProfiling() { return new SamplingProfiling(object("sampling_profiling")); }
            public boolean isSamplingProfilingSet() { return has("sampling_profiling"); }

            /**
             * A flag and two longs, probability and interesting_size.
             */
            public static class DiskUsage extends DTOObject {

                DiskUsage(JSONObject json) { super(json); }

                public boolean isEnabled() { return bool("enabled"); }
                public boolean isEnabledSet() { return has("enabled"); }
                public long getProbability() { return number("probability"); }
                public boolean isProbabilitySet() { return has("probability"); }
                public long getInterestingSize() { return number("interesting_size"); }
                public boolean isInterestingSizeSet() { return has("interesting_size"); }
            }

            /**
             * A flag and a long probability.
             */
            public static class HeapDump extends DTOObject {

                HeapDump(JSONObject json) { super(json); }

                public boolean isEnabled() { return bool("enabled"); }
                public boolean isEnabledSet() { return has("enabled"); }
                public long getProbability() { return number("probability"); }
                public boolean isProbabilitySet() { return has("probability"); }
            }

            /**
             * A flag, an int duration and four nested wrappers that all read the same two keys.
             */
            public static class SystraceProfiling extends DTOObject {

                SystraceProfiling(JSONObject json) { super(json); }

                public boolean isEnabled() { return bool("enabled"); }
                public boolean isEnabledSet() { return has("enabled"); }
                public int getDuration() { return integer("duration"); }
                public boolean isDurationSet() { return has("duration"); }
                public AppStartSystraceProfiling getAppStartSystraceProfiling() { return new AppStartSystraceProfiling(object("app_start_systrace_profiling")); }
                public boolean isAppStartSystraceProfilingSet() { return has("app_start_systrace_profiling"); }
                public AppStartUiSystraceProfiling getAppStartUiSystraceProfiling() { return new AppStartUiSystraceProfiling(object("app_start_ui_systrace_profiling")); }
                public boolean isAppStartUiSystraceProfilingSet() { return has("app_start_ui_systrace_profiling"); }
                public UiStartAnrSystraceProfiling getUiStartAnrSystraceProfiling() { return new UiStartAnrSystraceProfiling(object("ui_start_anr_systrace_profiling")); }
                public boolean isUiStartAnrSystraceProfilingSet() { return has("ui_start_anr_systrace_profiling"); }
                public UiStartFreezeSystraceProfiling getUiStartFreezeSystraceProfiling() { return new UiStartFreezeSystraceProfiling(object("ui_start_freeze_systrace_profiling")); }
                public boolean isUiStartFreezeSystraceProfilingSet() { return has("ui_start_freeze_systrace_profiling"); }

                /**
                 * Each of the four profiling wrappers reads "probability" and
                 * "interesting_duration" as longs from its own object, so the values can differ
                 * per case.
                 */
                public static class AppStartSystraceProfiling extends DTOObject {

                    AppStartSystraceProfiling(JSONObject json) { super(json); }

                    public long getProbability() { return number("probability"); }
                    public boolean isProbabilitySet() { return has("probability"); }
                    public long getInterestingDuration() { return number("interesting_duration"); }
                    public boolean isInterestingDurationSet() { return has("interesting_duration"); }
                }

                /**
                 * Same two keys as the app-start wrapper, read from the UI app-start object.
                 */
                public static class AppStartUiSystraceProfiling extends DTOObject {

                    AppStartUiSystraceProfiling(JSONObject json) { super(json); }

                    public long getProbability() { return number("probability"); }
                    public boolean isProbabilitySet() { return has("probability"); }
                    public long getInterestingDuration() { return number("interesting_duration"); }
                    public boolean isInterestingDurationSet() { return has("interesting_duration"); }
                }

                /**
                 * Same two keys, read from the ANR object.
                 */
                public static class UiStartAnrSystraceProfiling extends DTOObject {

                    UiStartAnrSystraceProfiling(JSONObject json) { super(json); }

                    public long getProbability() { return number("probability"); }
                    public boolean isProbabilitySet() { return has("probability"); }
                    public long getInterestingDuration() { return number("interesting_duration"); }
                    public boolean isInterestingDurationSet() { return has("interesting_duration"); }
                }

                /**
                 * Same two keys, read from the freeze object.
                 */
                public static class UiStartFreezeSystraceProfiling extends DTOObject {

                    UiStartFreezeSystraceProfiling(JSONObject json) { super(json); }

                    public long getProbability() { return number("probability"); }
                    public boolean isProbabilitySet() { return has("probability"); }
                    public long getInterestingDuration() { return number("interesting_duration"); }
                    public boolean isInterestingDurationSet() { return has("interesting_duration"); }
                }
            }

            /**
             * Same layout as SystraceProfiling: a flag, an int duration and four nested wrappers.
             */
            public static class SamplingProfiling extends DTOObject {

                SamplingProfiling(JSONObject json) { super(json); }

                public boolean isEnabled() { return bool("enabled"); }
                public boolean isEnabledSet() { return has("enabled"); }
                public int getDuration() { return integer("duration"); }
                public boolean isDurationSet() { return has("duration"); }
                public AppStartSamplingProfiling getAppStartSamplingProfiling() { return new AppStartSamplingProfiling(object("app_start_sampling_profiling")); }
                public boolean isAppStartSamplingProfilingSet() { return has("app_start_sampling_profiling"); }
                public AppStartUiSamplingProfiling getAppStartUiSamplingProfiling() { return new AppStartUiSamplingProfiling(object("app_start_ui_sampling_profiling")); }
                public boolean isAppStartUiSamplingProfilingSet() { return has("app_start_ui_sampling_profiling"); }
                public UiStartAnrSamplingProfiling getUiStartAnrSamplingProfiling() { return new UiStartAnrSamplingProfiling(object("ui_start_anr_sampling_profiling")); }
                public boolean isUiStartAnrSamplingProfilingSet() { return has("ui_start_anr_sampling_profiling"); }
                public UiStartFreezeSamplingProfiling getUiStartFreezeSamplingProfiling() { return new UiStartFreezeSamplingProfiling(object("ui_start_freeze_sampling_profiling")); }
                public boolean isUiStartFreezeSamplingProfilingSet() { return has("ui_start_freeze_sampling_profiling"); }

                /**
                 * Reads probability and interesting_duration as longs, like its systrace
                 * counterpart but from its own object.
                 */
                public static class AppStartSamplingProfiling extends DTOObject {

                    AppStartSamplingProfiling(JSONObject json) { super(json); }

                    public long getProbability() { return number("probability"); }
                    public boolean isProbabilitySet() { return has("probability"); }
                    public long getInterestingDuration() { return number("interesting_duration"); }
                    public boolean isInterestingDurationSet() { return has("interesting_duration"); }
                }

                /**
                 * Same two keys, read from the UI app-start object.
                 */
                public static class AppStartUiSamplingProfiling extends DTOObject {

                    AppStartUiSamplingProfiling(JSONObject json) { super(json); }

                    public long getProbability() { return number("probability"); }
                    public boolean isProbabilitySet() { return has("probability"); }
                    public long getInterestingDuration() { return number("interesting_duration"); }
                    public boolean isInterestingDurationSet() { return has("interesting_duration"); }
                }

                /**
                 * Same two keys, read from the ANR object.
                 */
                public static class UiStartAnrSamplingProfiling extends DTOObject {

                    UiStartAnrSamplingProfiling(JSONObject json) { super(json); }

                    public long getProbability() { return number("probability"); }
                    public boolean isProbabilitySet() { return has("probability"); }
                    public long getInterestingDuration() { return number("interesting_duration"); }
                    public boolean isInterestingDurationSet() { return has("interesting_duration"); }
                }

                /**
                 * Same two keys, read from the freeze object.
                 */
                public static class UiStartFreezeSamplingProfiling extends DTOObject {

                    UiStartFreezeSamplingProfiling(JSONObject json) { super(json); }

                    public long getProbability() { return number("probability"); }
                    public boolean isProbabilitySet() { return has("probability"); }
                    public long getInterestingDuration() { return number("interesting_duration"); }
                    public boolean isInterestingDurationSet() { return has("interesting_duration"); }
                }
            }
        }

        /**
         * Three strings with no Set methods, so presence of each cannot be asked through this
         * class.
         */
        public static class Promo extends DTOObject {

            Promo(JSONObject json) { super(json); }

            /**
             * Returned as the raw string for its key; with no Set method beside it, the caller
             * gets no separate presence test.
             */
            public String getToolbarItem() { return string("toolbar_item"); }
            public String getDialogTitle() { return string("dialog_title"); }
            public String getDialogText() { return string("dialog_text"); }
        }

        /**
         * Flags, an int, strings, a long timeout, a string map and a nested Notifications wrapper.
         */
        public static class Portal extends DTOObject {

            Portal(JSONObject json) { super(json); }

            public boolean isPortalModeEnabled() { return bool("portal_mode_enabled"); }
            public boolean isPortalModeEnabledSet() { return has("portal_mode_enabled"); }
            public boolean isEnabledForNew() { return bool("enabled_for_new"); }
            public boolean isEnabledForNewSet() { return has("enabled_for_new"); }
            public int getMaxFragmentsCount() { return integer("max_fragments_count"); }
            public boolean isMaxFragmentsCountSet() { return has("max_fragments_count"); }
            public boolean isWithPromoDialog() { return bool("with_promo_dialog"); }
            public boolean isWithPromoDialogSet() { return has("with_promo_dialog"); }
            public boolean isLeaveButtonEnabled() { return bool("leave_button_enabled"); }
            public boolean isLeaveButtonEnabledSet() { return has("leave_button_enabled"); }
            public boolean isEnterButtonEnabled() { return bool("enter_button_enabled"); }
            public boolean isEnterButtonEnabledSet() { return has("enter_button_enabled"); }
            public String getSwitcherMode() { return string("switcher_mode"); }
            public boolean isSwitcherModeSet() { return has("switcher_mode"); }
            public boolean isAppsChooserInSettingsEnabled() { return bool("apps_chooser_in_settings_enabled"); }
            public boolean isAppsChooserInSettingsEnabledSet() { return has("apps_chooser_in_settings_enabled"); }
            public String getSecretPhrase() { return string("secret_phrase"); }
            public boolean isSecretPhraseSet() { return has("secret_phrase"); }
            public String getHomePageAppId() { return string("home_page_app_id"); }
            public boolean isHomePageAppIdSet() { return has("home_page_app_id"); }
            /**
             * Read as a long with number(), while max_fragments_count above uses integer().
             */
            public long getPrefetchAppsTimeout() { return number("prefetch_apps_timeout"); }
            public boolean isPrefetchAppsTimeoutSet() { return has("prefetch_apps_timeout"); }
            public boolean isUseLayerTypeRefresh() { return bool("use_layer_type_refresh"); }
            public boolean isUseLayerTypeRefreshSet() { return has("use_layer_type_refresh"); }
            public boolean isCloudDomainsFilteringEnabled() { return bool("cloud_domains_filtering_enabled"); }
            public boolean isCloudDomainsFilteringEnabledSet() { return has("cloud_domains_filtering_enabled"); }
            public boolean isShowDisabledServiceInMenu() { return bool("show_disabled_service_in_menu"); }
            public boolean isShowDisabledServiceInMenuSet() { return has("show_disabled_service_in_menu"); }
            public Notifications getNotifications() { return new Notifications(object("notifications")); }
            public boolean isNotificationsSet() { return has("notifications"); }
            /**
             * Read with strings(), so positions come back as strings even if they look like
             * numbers.
             */
            public Map<String, String> getAppForcedPositions() { return strings("app_forced_positions"); }
            public boolean isAppForcedPositionsSet() { return has("app_forced_positions"); }

            /**
             * A nested experiment wrapper, two flags and a string "enabled".
             */
            public static class Notifications extends DTOObject {

                Notifications(JSONObject json) { super(json); }

                public Experiment getExperiment() { return new Experiment(object("experiment")); }
                public boolean isExperimentSet() { return has("experiment"); }
                public boolean isSummaryTextEnabled() { return bool("summary_text_enabled"); }
                public boolean isSummaryTextEnabledSet() { return has("summary_text_enabled"); }
                public boolean isUniqueAppIconsEnabled() { return bool("unique_app_icons_enabled"); }
                public boolean isUniqueAppIconsEnabledSet() { return has("unique_app_icons_enabled"); }
                /**
                 * Here "enabled" is read as a string, not a flag as in most wrappers;
                 * isEnabledSet() only tests presence.
                 */
                public String getEnabled() { return string("enabled"); }
                public boolean isEnabledSet() { return has("enabled"); }

                /**
                 * Four strings and two flags for one experiment.
                 */
                public static class Experiment extends DTOObject {

                    Experiment(JSONObject json) { super(json); }

                    public String getAppId() { return string("app_id"); }
                    public boolean isAppIdSet() { return has("app_id"); }
                    public String getExperimentId() { return string("experiment_id"); }
                    public boolean isExperimentIdSet() { return has("experiment_id"); }
                    public String getExperimentChannelName() { return string("experiment_channel_name"); }
                    public boolean isExperimentChannelNameSet() { return has("experiment_channel_name"); }
                    public String getImportance() { return string("importance"); }
                    public boolean isImportanceSet() { return has("importance"); }
                    public boolean isSoundEnabled() { return bool("sound_enabled"); }
                    public boolean isSoundEnabledSet() { return has("sound_enabled"); }
                    public boolean isVibrationEnabled() { return bool("vibration_enabled"); }
                    public boolean isVibrationEnabledSet() { return has("vibration_enabled"); }
                }
            }
        }

        /**
         * Three longs, each read with number().
         */
        public static class TimeSpent extends DTOObject {

            TimeSpent(JSONObject json) { super(json); }

            public long getTimerPeriod() { return number("timer_period"); }
            public boolean isTimerPeriodSet() { return has("timer_period"); }
            public long getSkipSessionPeriod() { return number("skip_session_period"); }
            public boolean isSkipSessionPeriodSet() { return has("skip_session_period"); }
            public long getLaunchTimeout() { return number("launch_timeout"); }
            public boolean isLaunchTimeoutSet() { return has("launch_timeout"); }
        }

        /**
         * A flag and an int count of pop-up impressions.
         */
        public static class SignOutSection extends DTOObject {

            SignOutSection(JSONObject json) { super(json); }

            public boolean isAddAccountButtonEnabled() { return bool("add_account_button_enabled"); }
            public boolean isAddAccountButtonEnabledSet() { return has("add_account_button_enabled"); }
            public int getNumberOfExitOrAddAccountPopUpImpressions() { return integer("number_of_exit_or_add_account_pop_up_impressions"); }
            public boolean isNumberOfExitOrAddAccountPopUpImpressionsSet() { return has("number_of_exit_or_add_account_pop_up_impressions"); }
        }

        /**
         * Three flags and a long TTL.
         */
        public static class LastSeen extends DTOObject {

            LastSeen(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public boolean isInAddressBookEnabled() { return bool("in_address_book_enabled"); }
            public boolean isInAddressBookEnabledSet() { return has("in_address_book_enabled"); }
            public boolean isInContactInfoEnabled() { return bool("in_contact_info_enabled"); }
            public boolean isInContactInfoEnabledSet() { return has("in_contact_info_enabled"); }
            public long getLastSeenUpdateTtl() { return number("last_seen_update_ttl"); }
            public boolean isLastSeenUpdateTtlSet() { return has("last_seen_update_ttl"); }
        }

        /**
         * Flags, a nested event wrapper, a map of lists and a nested dark-mode wrapper.
         */
        public static class WebviewConfig extends DTOObject {

            WebviewConfig(JSONObject json) { super(json); }

            public WebviewEvent getWebviewEvent() { return new WebviewEvent(object("webview_event")); }
            public boolean isWebviewEventSet() { return has("webview_event"); }
            public boolean isTrustedUrlsLoadingViewEnabled() { return bool("trusted_urls_loading_view_enabled"); }
            public boolean isTrustedUrlsLoadingViewEnabledSet() { return has("trusted_urls_loading_view_enabled"); }
            public boolean isThirdPartyCookiesEnabled() { return bool("third_party_cookies_enabled"); }
            public boolean isThirdPartyCookiesEnabledSet() { return has("third_party_cookies_enabled"); }
            public boolean isWebviewDomStorageEnabled() { return bool("webview_dom_storage_enabled"); }
            public boolean isWebviewDomStorageEnabledSet() { return has("webview_dom_storage_enabled"); }
            public boolean isDisableServiceWorker() { return bool("disable_service_worker"); }
            public boolean isDisableServiceWorkerSet() { return has("disable_service_worker"); }
            /**
             * Read with lists(), so each key maps to a list of strings rather than one string.
             */
            public Map<String, List<String>> getInnerDomains() { return lists("inner_domains"); }
            public boolean isInnerDomainsSet() { return has("inner_domains"); }
            public Darkosha getDarkosha() { return new Darkosha(object("darkosha")); }
            public boolean isDarkoshaSet() { return has("darkosha"); }
            public boolean isDarkThemeEnabled() { return bool("dark_theme_enabled"); }
            public boolean isDarkThemeEnabledSet() { return has("dark_theme_enabled"); }

            /**
             * A logging flag and a regex read as a string; nothing here compiles or checks the
             * pattern.
             */
            public static class WebviewEvent extends DTOObject {

                WebviewEvent(JSONObject json) { super(json); }

                public boolean isLoggingEnabled() { return bool("logging_enabled"); }
                public boolean isLoggingEnabledSet() { return has("logging_enabled"); }
                public String getAnalyticsRegex() { return string("analytics_regex"); }
                public boolean isAnalyticsRegexSet() { return has("analytics_regex"); }
            }

            /**
             * One string and two flags; dark_mode_async is read as a string, not a flag.
             */
            public static class Darkosha extends DTOObject {

                Darkosha(JSONObject json) { super(json); }

                public String getDarkModeAsync() { return string("dark_mode_async"); }
                public boolean isDarkModeAsyncSet() { return has("dark_mode_async"); }
                public boolean isDarkModeSneaky() { return bool("dark_mode_sneaky"); }
                public boolean isDarkModeSneakySet() { return has("dark_mode_sneaky"); }
                public boolean isDarkModeMediaQuery() { return bool("dark_mode_media_query"); }
                public boolean isDarkModeMediaQuerySet() { return has("dark_mode_media_query"); }
            }
        }

        /**
         * Mixes snake_case and camelCase keys in one object.
         */
        public static class Pulse extends DTOObject {

            Pulse(JSONObject json) { super(json); }

            public String getUaSuffix() { return string("ua_suffix"); }
            public boolean isUaSuffixSet() { return has("ua_suffix"); }
            /**
             * The key is the camelCase "newsLimit", unlike the snake_case keys beside it; the
             * literal must match the JSON exactly.
             */
            public int getNewsLimit() { return integer("newsLimit"); }
            public boolean isNewsLimitSet() { return has("newsLimit"); }
            public boolean isAlphaEnabled() { return bool("alpha_enabled"); }
            public boolean isAlphaEnabledSet() { return has("alpha_enabled"); }
            /**
             * Also camelCase, "feedTtl", and read as a long with number().
             */
            public long getFeedTtl() { return number("feedTtl"); }
            public boolean isFeedTtlSet() { return has("feedTtl"); }
            public boolean isAdsEnabled() { return bool("ads_enabled"); }
            public boolean isAdsEnabledSet() { return has("ads_enabled"); }
            public int getPlateProviderItemsCount() { return integer("plate_provider_items_count"); }
            public boolean isPlateProviderItemsCountSet() { return has("plate_provider_items_count"); }
            public boolean isOlympiadInformerEnabled() { return bool("olympiad_informer_enabled"); }
            public boolean isOlympiadInformerEnabledSet() { return has("olympiad_informer_enabled"); }
            public String getOlympiadInformerUrl() { return string("olympiad_informer_url"); }
            public boolean isOlympiadInformerUrlSet() { return has("olympiad_informer_url"); }
            public boolean isSubscriptionSettingsEnabled() { return bool("subscription_settings_enabled"); }
            public boolean isSubscriptionSettingsEnabledSet() { return has("subscription_settings_enabled"); }
        }

        /**
         * Eight flags read independently.
         */
        public static class Search extends DTOObject {

            Search(JSONObject json) { super(json); }

            public boolean isRequestAnalyticsEnabled() { return bool("request_analytics_enabled"); }
            public boolean isRequestAnalyticsEnabledSet() { return has("request_analytics_enabled"); }
            public boolean isSitesSearchEnabled() { return bool("sites_search_enabled"); }
            public boolean isSitesSearchEnabledSet() { return has("sites_search_enabled"); }
            public boolean isMailOfflineSearchEnabled() { return bool("mail_offline_search_enabled"); }
            public boolean isMailOfflineSearchEnabledSet() { return has("mail_offline_search_enabled"); }
            public boolean isForceOldMailSearch() { return bool("force_old_mail_search"); }
            public boolean isForceOldMailSearchSet() { return has("force_old_mail_search"); }
            public boolean isUseNewSearchIcon() { return bool("use_new_search_icon"); }
            public boolean isUseNewSearchIconSet() { return has("use_new_search_icon"); }
            public boolean isNewMailsSearchEnabled() { return bool("new_mails_search_enabled"); }
            public boolean isNewMailsSearchEnabledSet() { return has("new_mails_search_enabled"); }
            public boolean isOrderByParamEnabled() { return bool("order_by_param_enabled"); }
            public boolean isOrderByParamEnabledSet() { return has("order_by_param_enabled"); }
            public boolean isAnalyticsForApiEnabled() { return bool("analytics_for_api_enabled"); }
            public boolean isAnalyticsForApiEnabledSet() { return has("analytics_for_api_enabled"); }
        }

        /**
         * A flag, three day counts as longs and an int start count.
         */
        public static class InAppReview extends DTOObject {

            InAppReview(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public long getDaysFlowSuccess() { return number("days_flow_success"); }
            public boolean isDaysFlowSuccessSet() { return has("days_flow_success"); }
            public long getDaysRequestFailed() { return number("days_request_failed"); }
            public boolean isDaysRequestFailedSet() { return has("days_request_failed"); }
            public long getDaysRequestSuccessFlowFailed() { return number("days_request_success_flow_failed"); }
            public boolean isDaysRequestSuccessFlowFailedSet() { return has("days_request_success_flow_failed"); }
            public int getAppStartsBeforeShowRate() { return integer("app_starts_before_show_rate"); }
            public boolean isAppStartsBeforeShowRateSet() { return has("app_starts_before_show_rate"); }
        }

        /**
         * Three flags.
         */
        public static class Cloud extends DTOObject {

            Cloud(JSONObject json) { super(json); }

            public boolean isSaveFolderChooserEnabled() { return bool("save_folder_chooser_enabled"); }
            public boolean isSaveFolderChooserEnabledSet() { return has("save_folder_chooser_enabled"); }
            public boolean isEnableStories() { return bool("enable_stories"); }
            public boolean isEnableStoriesSet() { return has("enable_stories"); }
            public boolean isEnableOpeningPdfInCloud() { return bool("enable_opening_pdf_in_cloud"); }
            public boolean isEnableOpeningPdfInCloudSet() { return has("enable_opening_pdf_in_cloud"); }
        }

        /**
         * Three flags.
         */
        public static class Vk extends DTOObject {

            Vk(JSONObject json) { super(json); }

            public boolean isShowWidget() { return bool("show_widget"); }
            public boolean isShowWidgetSet() { return has("show_widget"); }
            public boolean isShowWidgetUnreadCounter() { return bool("show_widget_unread_counter"); }
            public boolean isShowWidgetUnreadCounterSet() { return has("show_widget_unread_counter"); }
            public boolean isVkStatEventsEnabled() { return bool("vk_stat_events_enabled"); }
            public boolean isVkStatEventsEnabledSet() { return has("vk_stat_events_enabled"); }
        }

        /**
         * A flag and an int contacts_amount.
         */
        public static class PopularContactSection extends DTOObject {

            PopularContactSection(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public int getContactsAmount() { return integer("contacts_amount"); }
            public boolean isContactsAmountSet() { return has("contacts_amount"); }
        }

        /**
         * Two strings, both read as text rather than flags.
         */
        public static class MailsListView extends DTOObject {

            MailsListView(JSONObject json) { super(json); }

            public String getForceHideSnippetSettings() { return string("force_hide_snippet_settings"); }
            public boolean isForceHideSnippetSettingsSet() { return has("force_hide_snippet_settings"); }
            public String getForceHideAvatarSettings() { return string("force_hide_avatar_settings"); }
            public boolean isForceHideAvatarSettingsSet() { return has("force_hide_avatar_settings"); }
        }

        /**
         * Three flags.
         */
        public static class EmptyState extends DTOObject {

            EmptyState(JSONObject json) { super(json); }

            public boolean isUseAnimatedEmptyStates() { return bool("use_animated_empty_states"); }
            public boolean isUseAnimatedEmptyStatesSet() { return has("use_animated_empty_states"); }
            public boolean isPulseFeedEnabled() { return bool("pulse_feed_enabled"); }
            public boolean isPulseFeedEnabledSet() { return has("pulse_feed_enabled"); }
            public boolean isPulseFeedCheckboxInSettingsVisible() { return bool("pulse_feed_checkbox_in_settings_visible"); }
            public boolean isPulseFeedCheckboxInSettingsVisibleSet() { return has("pulse_feed_checkbox_in_settings_visible"); }
        }

        /**
         * Two flags.
         */
        public static class PermissionViewDesign extends DTOObject {

            PermissionViewDesign(JSONObject json) { super(json); }

            public boolean isWithCloseButton() { return bool("with_close_button"); }
            public boolean isWithCloseButtonSet() { return has("with_close_button"); }
            public boolean isWithSkipButton() { return bool("with_skip_button"); }
            public boolean isWithSkipButtonSet() { return has("with_skip_button"); }
        }

        /**
         * Four flags and a long sync interval.
         */
        public static class ParentalControl extends DTOObject {

            ParentalControl(JSONObject json) { super(json); }

            public boolean isChildAuthEnabled() { return bool("child_auth_enabled"); }
            public boolean isChildAuthEnabledSet() { return has("child_auth_enabled"); }
            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public boolean isChildTrashEnabled() { return bool("child_trash_enabled"); }
            public boolean isChildTrashEnabledSet() { return has("child_trash_enabled"); }
            public boolean isParentModeratePlateEnabled() { return bool("parent_moderate_plate_enabled"); }
            public boolean isParentModeratePlateEnabledSet() { return has("parent_moderate_plate_enabled"); }
            public long getParentAccountSyncInterval() { return number("parent_account_sync_interval"); }
            public boolean isParentAccountSyncIntervalSet() { return has("parent_account_sync_interval"); }
        }

        /**
         * A flag and an int size threshold.
         */
        public static class BigBundleSaveConfig extends DTOObject {

            BigBundleSaveConfig(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public int getBundleSizeThreshold() { return integer("bundle_size_threshold"); }
            public boolean isBundleSizeThresholdSet() { return has("bundle_size_threshold"); }
        }

        /**
         * Two flags.
         */
        public static class OpenInWebview extends DTOObject {

            OpenInWebview(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
            public boolean isCheckCert() { return bool("check_cert"); }
            public boolean isCheckCertSet() { return has("check_cert"); }
        }

        /**
         * Three flags.
         */
        public static class MyTracker extends DTOObject {

            MyTracker(JSONObject json) { super(json); }

            public boolean isFlushOnBackgroundEnabled() { return bool("flush_on_background_enabled"); }
            public boolean isFlushOnBackgroundEnabledSet() { return has("flush_on_background_enabled"); }
            public boolean isFlushOnAccountSwitchEnabled() { return bool("flush_on_account_switch_enabled"); }
            public boolean isFlushOnAccountSwitchEnabledSet() { return has("flush_on_account_switch_enabled"); }
            public boolean isSetCustomUserIdsCallRemoved() { return bool("set_custom_user_ids_call_removed"); }
            public boolean isSetCustomUserIdsCallRemovedSet() { return has("set_custom_user_ids_call_removed"); }
        }

        /**
         * Holds one "enabled" flag.
         */
        public static class ColoredTagsConfig extends DTOObject {

            ColoredTagsConfig(JSONObject json) { super(json); }

            public boolean isEnabled() { return bool("enabled"); }
            public boolean isEnabledSet() { return has("enabled"); }
        }

        /**
         * Holds one flag.
         */
        public static class StatementStatusesPlateConfig extends DTOObject {

            StatementStatusesPlateConfig(JSONObject json) { super(json); }

            public boolean isInThreadEnabled() { return bool("in_thread_enabled"); }
            public boolean isInThreadEnabledSet() { return has("in_thread_enabled"); }
        }

        /**
         * Two strings and two flags.
         */
        public static class KasperskyConfig extends DTOObject {

            KasperskyConfig(JSONObject json) { super(json); }

            public String getPromoType() { return string("promo_type"); }
            public boolean isPromoTypeSet() { return has("promo_type"); }
            public boolean isAntivirusItemEnabled() { return bool("antivirus_item_enabled"); }
            public boolean isAntivirusItemEnabledSet() { return has("antivirus_item_enabled"); }
            public boolean isShowInfoEnabled() { return bool("show_info_enabled"); }
            public boolean isShowInfoEnabledSet() { return has("show_info_enabled"); }
            public String getInfoBtnLink() { return string("info_btn_link"); }
            public boolean isInfoBtnLinkSet() { return has("info_btn_link"); }
        }

        /**
         * Three flags, a project id string and a nested show-push wrapper.
         */
        public static class RustoreSdk extends DTOObject {

            RustoreSdk(JSONObject json) { super(json); }

            public boolean isInitPushSdk() { return bool("init_push_sdk"); }
            public boolean isInitPushSdkSet() { return has("init_push_sdk"); }
            public boolean isInitPushSdkForAllApps() { return bool("init_push_sdk_for_all_apps"); }
            public boolean isInitPushSdkForAllAppsSet() { return has("init_push_sdk_for_all_apps"); }
            public String getPushProjectId() { return string("push_project_id"); }
            public boolean isPushProjectIdSet() { return has("push_project_id"); }
            public boolean isPushAnalyticsEnabled() { return bool("push_analytics_enabled"); }
            public boolean isPushAnalyticsEnabledSet() { return has("push_analytics_enabled"); }
            public ShowPushConfig getShowPushConfig() { return new ShowPushConfig(object("show_push_config")); }
            public boolean isShowPushConfigSet() { return has("show_push_config"); }

            /**
             * A flag and a long minimum version.
             */
            public static class ShowPushConfig extends DTOObject {

                ShowPushConfig(JSONObject json) { super(json); }

                public boolean isEnabled() { return bool("enabled"); }
                public boolean isEnabledSet() { return has("enabled"); }
                /**
                 * The minimum version is read as a long with number(), unlike the string versions
                 * elsewhere in this configuration.
                 */
                public long getRustoreMinVersion() { return number("rustore_min_version"); }
                public boolean isRustoreMinVersionSet() { return has("rustore_min_version"); }
            }
        }

        /**
         * A long id and an int repeat interval in days.
         */
        public static class CurrentSurvey extends DTOObject {

            CurrentSurvey(JSONObject json) { super(json); }

            public long getSurveyId() { return number("survey_id"); }
            public boolean isSurveyIdSet() { return has("survey_id"); }
            public int getRepeatAfterDays() { return integer("repeat_after_days"); }
            public boolean isRepeatAfterDaysSet() { return has("repeat_after_days"); }
        }
    }
}
