/*
 * Copies two configurations into a tree of typed fields. One static method walks a fixed hierarchy
 * of key names and, for each leaf, writes a value from one DTO and a present flag from the
 * matching is...Set() check on the other. Strict objects are reached by constant key, flagged from
 * their parent DTO's set-check, then filled. Free objects get one child per map entry through
 * addField, and those children copy the container's own flag. Both DTO trees are walked in step,
 * so every nested getter on either side must return an object. Nothing is returned; the output
 * lives in the tree passed in.
 */
package ru.pelraro.mailapp;

import java.util.List;
import java.util.Map;

import ru.pelraro.flexsettings.field.Field;
import ru.pelraro.flexsettings.field.FreeObjectField;
import ru.pelraro.flexsettings.field.StrictObjectField;

/**
 * Has no fields and one static member, so everything it reads or changes arrives through the
 * arguments: the tree root and the two DTOs.
 */
public class ConfigSettingsMapper {

    /**
     * Fills the settings tree: every field takes its value from {@code diffWith}
     * and its presence flag from {@code thisConfig}.
     */
    public static void writeConfigDiff(StrictObjectField rootField,
                                       DTOConfiguration diffWith,
                                       DTOConfiguration thisConfig) {
        // segment

        rootField.getField("segment").asString().setValue(diffWith.getSegment());
        // Value and flag are two separate lookups of the same key, and strict-object leaves below
        // use the same pair shape. Both strings must stay identical, or the value lands on one
        // field and the flag on another. The value is written even when isSegmentSet() is false,
        // so a field marked absent still carries diffWith's text.
        rootField.getField("segment").setPresent(thisConfig.isSegmentSet());

        // segments is a free object. Its children are not looked up by fixed names the way
        // strict-object leaves are; the loop below creates them from map keys.
        FreeObjectField segmentInnerField = rootField.getField("segments").asFreeObject();

        // The container flag must be set before the loop, because each entry copies
        // segmentInnerField.isPresent(). If this line moved after the loop, the entries would take
        // whatever flag the container held beforehand.
        segmentInnerField.setPresent(thisConfig.isSegmentsSet());

        // Keys come only from diffWith's map, so a key that exists only in thisConfig's segments
        // gets no child here. A Map holds each key once, so no key is added twice within this
        // loop. An empty map adds nothing, while the container is still flagged. Example:
        // isSegmentsSet() false and entries {a=x, b=y} give children a with "x" and b with "y",
        // both not present.
        for (Map.Entry<String, String> entry : diffWith.getSegments().entrySet()) {
            // addField returns the new child, which is cast to a string field and given the
            // entry's value in one chain.
            segmentInnerField.addField(entry.getKey()).asString().setValue(entry.getValue());
            // The child is looked up again by its key. Its flag mirrors the container rather than
            // any per-key check, so all entries of this object share one present state.
            segmentInnerField.getField(entry.getKey()).setPresent(segmentInnerField.isPresent());
        }

        // version & condition

        rootField.getField("config_v").asString().setValue(diffWith.getConfigV());
        // config_v is a root-level string leaf beside segment. It reads getConfigV() for the value
        // and isConfigVSet() for the flag.
        rootField.getField("config_v").setPresent(thisConfig.isConfigVSet());

        // cond_s is the last root-level leaf before the config object. Like the others, it is
        // written whether or not isCondSSet() is true.
        rootField.getField("cond_s").asString().setValue(diffWith.getCondS());
        rootField.getField("cond_s").setPresent(thisConfig.isCondSSet());

        // config
        StrictObjectField mainConfigInnerField = rootField.getField("config").asStrictObject();
        // The two nested Config objects are taken once and reused for every key under config:
        // values come from diffWithConfig and flags from thisConfigObject. Their nested getters
        // are dereferenced straight away. A null Config on either side therefore throws a
        // NullPointerException before any leaf inside config is written.
        DTOConfiguration.Config diffWithConfig = diffWith.getConfig();
        DTOConfiguration.Config thisConfigObject = thisConfig.getConfig();


        // The config node's flag comes from the outer DTO, but nothing below reads it back. Strict
        // children take their flags from their own set-checks, so a leaf can end up present under
        // an absent config node.
        mainConfigInnerField.setPresent(thisConfig.isConfigSet());

        // Each strict sub-object follows the same steps: fetch the tree node by key, take the
        // matching nested DTO from both configs, flag the node from the parent DTO's set-check,
        // then fill its leaves.
        StrictObjectField configPrebidObj = mainConfigInnerField.getField("prebid").asStrictObject();
        DTOConfiguration.Config.Prebid diffWithPrebid = diffWithConfig.getPrebid();
        DTOConfiguration.Config.Prebid thisConfigPrebid = thisConfigObject.getPrebid();

        // The prebid node's flag is asked of thisConfigObject, one level up. Its four leaves, one
        // boolean and three strings, are flagged by thisConfigPrebid.
        configPrebidObj.setPresent(thisConfigObject.isPrebidSet());
        // Example: with diffWithPrebid.isEnabled() true and thisConfigPrebid.isEnabledSet() false,
        // the enabled leaf ends with value true and not present.
        configPrebidObj.getField("enabled").asBoolean().setValue(diffWithPrebid.isEnabled());
        // With isPrebidSet() false and isEnabledSet() true, the tree holds a present enabled leaf
        // inside an absent prebid node. The two flags are never reconciled here.
        configPrebidObj.getField("enabled").setPresent(thisConfigPrebid.isEnabledSet());

        // banner_config_id is a string leaf copied as text. Each of prebid's three string leaves
        // pairs a getX() value with an isXSet() flag.
        configPrebidObj.getField("banner_config_id").asString().setValue(diffWithPrebid.getBannerConfigId());
        configPrebidObj.getField("banner_config_id").setPresent(thisConfigPrebid.isBannerConfigIdSet());

        configPrebidObj.getField("interstitial_config_id").asString().setValue(diffWithPrebid.getInterstitialConfigId());
        configPrebidObj.getField("interstitial_config_id").setPresent(thisConfigPrebid.isInterstitialConfigIdSet());

        // host_url is the last prebid leaf. After it, the method goes back to direct leaves of
        // config.
        configPrebidObj.getField("host_url").asString().setValue(diffWithPrebid.getHostUrl());
        configPrebidObj.getField("host_url").setPresent(thisConfigPrebid.isHostUrlSet());

        // The as-call fixes each key's type here. ok_http_ping_interval is written as a long, so a
        // type change for this key in the tree also needs this call changed.
        mainConfigInnerField.getField("ok_http_ping_interval").asLong().setValue(diffWithConfig.getOkHttpPingInterval());
        mainConfigInnerField.getField("ok_http_ping_interval").setPresent(thisConfigObject.isOkHttpPingIntervalSet());

        // A run of direct boolean leaves of config follows. Each pair reads and writes only its
        // own key, so their order relative to one another has no effect.
        mainConfigInnerField.getField("request_duration_analytics_enabled").asBoolean().setValue(diffWithConfig.isRequestDurationAnalyticsEnabled());
        mainConfigInnerField.getField("request_duration_analytics_enabled").setPresent(thisConfigObject.isRequestDurationAnalyticsEnabledSet());

        mainConfigInnerField.getField("crashlytics_enabled").asBoolean().setValue(diffWithConfig.isCrashlyticsEnabled());
        mainConfigInnerField.getField("crashlytics_enabled").setPresent(thisConfigObject.isCrashlyticsEnabledSet());

        mainConfigInnerField.getField("batch_prefetch_enabled").asBoolean().setValue(diffWithConfig.isBatchPrefetchEnabled());
        mainConfigInnerField.getField("batch_prefetch_enabled").setPresent(thisConfigObject.isBatchPrefetchEnabledSet());

        mainConfigInnerField.getField("enable_system_useragent_update").asBoolean().setValue(diffWithConfig.isEnableSystemUseragentUpdate());
        mainConfigInnerField.getField("enable_system_useragent_update").setPresent(thisConfigObject.isEnableSystemUseragentUpdateSet());

        mainConfigInnerField.getField("move_push_processing_enabled").asBoolean().setValue(diffWithConfig.isMovePushProcessingEnabled());
        mainConfigInnerField.getField("move_push_processing_enabled").setPresent(thisConfigObject.isMovePushProcessingEnabledSet());

        // clicker holds an enabled boolean and two string leaves, link_url and api_url. The node
        // flag is isClickerSet() on the Config DTO.
        StrictObjectField clickerInnerField = mainConfigInnerField.getField("clicker").asStrictObject();
        DTOConfiguration.Config.ClickerConfig diffWithClicker = diffWithConfig.getClicker();
        DTOConfiguration.Config.ClickerConfig thisConfigClicker = thisConfigObject.getClicker();


        clickerInnerField.setPresent(thisConfigObject.isClickerSet());
        clickerInnerField.getField("enabled").asBoolean().setValue(diffWithClicker.isEnabled());
        clickerInnerField.getField("enabled").setPresent(thisConfigClicker.isEnabledSet());
        clickerInnerField.getField("link_url").asString().setValue(diffWithClicker.getLinkUrl());
        clickerInnerField.getField("link_url").setPresent(thisConfigClicker.isLinkUrlSet());
        clickerInnerField.getField("api_url").asString().setValue(diffWithClicker.getApiUrl());
        clickerInnerField.getField("api_url").setPresent(thisConfigClicker.isApiUrlSet());

        // dark_theme has two boolean leaves and the string default_state. The dark_theme_enabled
        // leaf under webview_config later is a separate node with a different parent.
        StrictObjectField darkTheme = mainConfigInnerField.getField("dark_theme").asStrictObject();
        DTOConfiguration.Config.DarkTheme diffWithDarkTheme = diffWithConfig.getDarkTheme();
        DTOConfiguration.Config.DarkTheme thisConfigDarkTheme = thisConfigObject.getDarkTheme();

        darkTheme.setPresent(thisConfigObject.isDarkThemeSet());
        darkTheme.getField("dark_theme_enabled").asBoolean().setValue(diffWithDarkTheme.isDarkThemeEnabled());
        darkTheme.getField("dark_theme_enabled").setPresent(thisConfigDarkTheme.isDarkThemeEnabledSet());
        darkTheme.getField("auto_enabled").asBoolean().setValue(diffWithDarkTheme.isAutoEnabled());
        darkTheme.getField("auto_enabled").setPresent(thisConfigDarkTheme.isAutoEnabledSet());
        darkTheme.getField("default_state").asString().setValue(diffWithDarkTheme.getDefaultState());
        darkTheme.getField("default_state").setPresent(thisConfigDarkTheme.isDefaultStateSet());

        // order_status has a single boolean leaf, enabled. The node flag and the leaf flag come
        // from different DTO levels, so they can disagree.
        StrictObjectField orderStatus = mainConfigInnerField.getField("order_status").asStrictObject();
        DTOConfiguration.Config.OrderStatus diffWithOrderStatus = diffWithConfig.getOrderStatus();
        DTOConfiguration.Config.OrderStatus thisConfigOrderStatus = thisConfigObject.getOrderStatus();

        orderStatus.setPresent(thisConfigObject.isOrderStatusSet());
        orderStatus.getField("enabled").asBoolean().setValue(diffWithOrderStatus.isEnabled());
        orderStatus.getField("enabled").setPresent(thisConfigOrderStatus.isEnabledSet());

        // message_style_notification is a direct boolean leaf of config placed between
        // sub-objects. Its position among them has no effect on the result.
        mainConfigInnerField.getField("message_style_notification").asBoolean().setValue(diffWithConfig.isMessageStyleNotification());
        mainConfigInnerField.getField("message_style_notification").setPresent(thisConfigObject.isMessageStyleNotificationSet());

        // restore_auth_flow mixes boolean leaves with two int leaves, minimum_delay and
        // max_show_limit, each written through asInt().
        StrictObjectField restoreAuthFlow = mainConfigInnerField.getField("restore_auth_flow").asStrictObject();
        DTOConfiguration.Config.RestoreAuthFlowConfig diffWithRestoreAuthFlow = diffWithConfig.getRestoreAuthFlow();
        DTOConfiguration.Config.RestoreAuthFlowConfig thisConfigRestoreAuthFlow = thisConfigObject.getRestoreAuthFlow();

        restoreAuthFlow.setPresent(thisConfigObject.isRestoreAuthFlowSet());
        restoreAuthFlow.getField("enabled").asBoolean().setValue(diffWithRestoreAuthFlow.isEnabled());
        restoreAuthFlow.getField("enabled").setPresent(thisConfigRestoreAuthFlow.isEnabledSet());
        // minimum_delay is copied as given. No bound is checked here, so a zero or negative value
        // from diffWith is written unchanged.
        restoreAuthFlow.getField("minimum_delay").asInt().setValue(diffWithRestoreAuthFlow.getMinimumDelay());
        restoreAuthFlow.getField("minimum_delay").setPresent(thisConfigRestoreAuthFlow.isMinimumDelaySet());
        restoreAuthFlow.getField("force_service_chooser").asBoolean().setValue(diffWithRestoreAuthFlow.isForceServiceChooser());
        restoreAuthFlow.getField("force_service_chooser").setPresent(thisConfigRestoreAuthFlow.isForceServiceChooserSet());
        restoreAuthFlow.getField("max_show_limit").asInt().setValue(diffWithRestoreAuthFlow.getMaxShowLimit());
        restoreAuthFlow.getField("max_show_limit").setPresent(thisConfigRestoreAuthFlow.isMaxShowLimitSet());

        mainConfigInnerField.getField("router_notification_enabled").asBoolean().setValue(diffWithConfig.isRouterNotificationEnabled());
        mainConfigInnerField.getField("router_notification_enabled").setPresent(thisConfigObject.isRouterNotificationEnabledSet());

        mainConfigInnerField.getField("beta_channel_enabled").asBoolean().setValue(diffWithConfig.isBetaChannelEnabled());
        mainConfigInnerField.getField("beta_channel_enabled").setPresent(thisConfigObject.isBetaChannelEnabledSet());

        // Two string leaves and then an int leaf follow directly on config, each copied without
        // conversion.
        mainConfigInnerField.getField("gibdd_plate_skin").asString().setValue(diffWithConfig.getGibddPlateSkin());
        mainConfigInnerField.getField("gibdd_plate_skin").setPresent(thisConfigObject.isGibddPlateSkinSet());

        mainConfigInnerField.getField("gibdd_plate_check_fines_url").asString().setValue(diffWithConfig.getGibddPlateCheckFinesUrl());
        mainConfigInnerField.getField("gibdd_plate_check_fines_url").setPresent(thisConfigObject.isGibddPlateCheckFinesUrlSet());

        // The int line limit here is copied without bounds. A value of 0 in diffWith is written as
        // 0.
        mainConfigInnerField.getField("moneta_plate_max_lines").asInt().setValue(diffWithConfig.getMonetaPlateMaxLines());
        mainConfigInnerField.getField("moneta_plate_max_lines").setPresent(thisConfigObject.isMonetaPlateMaxLinesSet());

        // redesign_payment_plates holds four leaves: map_enabled (boolean), map_zoom (int), and
        // the strings map_url and photos.
        StrictObjectField rePaymentPlates = mainConfigInnerField.getField("redesign_payment_plates").asStrictObject();
        DTOConfiguration.Config.RedesignPaymentPlates diffWithRePaymentPlates = diffWithConfig.getRedesignPaymentPlates();
        DTOConfiguration.Config.RedesignPaymentPlates thisConfigRePaymentPlates = thisConfigObject.getRedesignPaymentPlates();

        rePaymentPlates.setPresent(thisConfigObject.isRedesignPaymentPlatesSet());
        rePaymentPlates.getField("map_enabled").asBoolean().setValue(diffWithRePaymentPlates.isMapEnabled());
        rePaymentPlates.getField("map_enabled").setPresent(thisConfigRePaymentPlates.isMapEnabledSet());
        // map_zoom is an int. A zoom of 0 or below in diffWith is written unchanged.
        rePaymentPlates.getField("map_zoom").asInt().setValue(diffWithRePaymentPlates.getMapZoom());
        rePaymentPlates.getField("map_zoom").setPresent(thisConfigRePaymentPlates.isMapZoomSet());
        rePaymentPlates.getField("map_url").asString().setValue(diffWithRePaymentPlates.getMapUrl());
        rePaymentPlates.getField("map_url").setPresent(thisConfigRePaymentPlates.isMapUrlSet());
        rePaymentPlates.getField("photos").asString().setValue(diffWithRePaymentPlates.getPhotos());
        rePaymentPlates.getField("photos").setPresent(thisConfigRePaymentPlates.isPhotosSet());


        // mails_list_payment_plates reuses the key names map_enabled, map_zoom and map_url from
        // the object above. They are separate nodes because each lookup goes through its own
        // parent, and their values come from a different DTO type.
        StrictObjectField mailListPaymentPlates = mainConfigInnerField.getField("mails_list_payment_plates").asStrictObject();
        DTOConfiguration.Config.MailsListPaymentPlates diffWithMLPP = diffWithConfig.getMailsListPaymentPlates();
        DTOConfiguration.Config.MailsListPaymentPlates thisConfigMLPP = thisConfigObject.getMailsListPaymentPlates();

        mailListPaymentPlates.setPresent(thisConfigObject.isMailsListPaymentPlatesSet());
        mailListPaymentPlates.getField("preview_image_enabled").asBoolean().setValue(diffWithMLPP.isPreviewImageEnabled());
        mailListPaymentPlates.getField("preview_image_enabled").setPresent(thisConfigMLPP.isPreviewImageEnabledSet());
        mailListPaymentPlates.getField("map_enabled").asBoolean().setValue(diffWithMLPP.isMapEnabled());
        mailListPaymentPlates.getField("map_enabled").setPresent(thisConfigMLPP.isMapEnabledSet());
        mailListPaymentPlates.getField("map_zoom").asInt().setValue(diffWithMLPP.getMapZoom());
        mailListPaymentPlates.getField("map_zoom").setPresent(thisConfigMLPP.isMapZoomSet());
        mailListPaymentPlates.getField("map_url").asString().setValue(diffWithMLPP.getMapUrl());
        mailListPaymentPlates.getField("map_url").setPresent(thisConfigMLPP.isMapUrlSet());
        mailListPaymentPlates.getField("close_button_enabled").asBoolean().setValue(diffWithMLPP.isCloseButtonEnabled());
        mailListPaymentPlates.getField("close_button_enabled").setPresent(thisConfigMLPP.isCloseButtonEnabledSet());

        // jsonname is a single string leaf of config, written under that exact spelling.
        mainConfigInnerField.getField("jsonname").asString().setValue(diffWithConfig.getJsonname());
        mainConfigInnerField.getField("jsonname").setPresent(thisConfigObject.isJsonnameSet());

        // trusted_urls is a free object inside config. Its flag comes from
        // thisConfigObject.isTrustedUrlsSet() and must be set before the loop that copies it to
        // each entry.
        FreeObjectField trustedUrls = mainConfigInnerField.getField("trusted_urls").asFreeObject();
        trustedUrls.setPresent(thisConfigObject.isTrustedUrlsSet());
        // Entries are taken from diffWithConfig's map only. With an empty map the container keeps
        // its flag and gains no children here.
        for (Map.Entry<String, String> entry : diffWithConfig.getTrustedUrls().entrySet()) {
            trustedUrls.addField(entry.getKey()).asString().setValue(entry.getValue());
            // Each url entry mirrors trustedUrls.isPresent(). Because the key comes from diffWith,
            // entries in this loop carry no per-key flag from thisConfig.
            trustedUrls.getField(entry.getKey()).setPresent(trustedUrls.isPresent());
        }

        // internal_api_urls_handlers is the second free object inside config and follows the same
        // order: container flag first, then one string child per diffWith entry.
        FreeObjectField internalApiUrlHandlers = mainConfigInnerField
                .getField("internal_api_urls_handlers").asFreeObject();
        internalApiUrlHandlers.setPresent(thisConfigObject.isInternalApiUrlsHandlersSet());
        for (Map.Entry<String, String> entry : diffWithConfig.getInternalApiUrlsHandlers().entrySet()) {
            internalApiUrlHandlers.addField(entry.getKey()).asString().setValue(entry.getValue());
            // Each handler entry's flag is the container's, so flipping
            // isInternalApiUrlsHandlersSet() flips every entry written here at once.
            internalApiUrlHandlers.getField(entry.getKey()).setPresent(internalApiUrlHandlers.isPresent());
        }

        // notification_smart_replies mixes four leaf types: two booleans, a string, two ints and
        // one long.
        StrictObjectField notificationSmartReplies = mainConfigInnerField
                .getField("notification_smart_replies").asStrictObject();
        DTOConfiguration.Config.NotificationSmartReplies diffWithNotificationSmartReplies =
                diffWithConfig.getNotificationSmartReplies();
        DTOConfiguration.Config.NotificationSmartReplies thisConfigNotificationSmartReplies =
                thisConfigObject.getNotificationSmartReplies();

        notificationSmartReplies.setPresent(thisConfigObject.isNotificationSmartRepliesSet());
        notificationSmartReplies.getField("enabled").asBoolean().setValue(diffWithNotificationSmartReplies.isEnabled());
        notificationSmartReplies.getField("enabled").setPresent(thisConfigNotificationSmartReplies.isEnabledSet());
        notificationSmartReplies.getField("mark_read_enabled").asBoolean().setValue(diffWithNotificationSmartReplies.isMarkReadEnabled());
        notificationSmartReplies.getField("mark_read_enabled").setPresent(thisConfigNotificationSmartReplies.isMarkReadEnabledSet());
        notificationSmartReplies.getField("action_on_select").asString().setValue(diffWithNotificationSmartReplies.getActionOnSelect());
        notificationSmartReplies.getField("action_on_select").setPresent(thisConfigNotificationSmartReplies.isActionOnSelectSet());
        // retries_amount_limit and retry_delay go through asInt(), while send_delay below goes
        // through asLong(). The three numeric leaves of this object are therefore not all the same
        // width.
        notificationSmartReplies.getField("retries_amount_limit").asInt()
                .setValue(diffWithNotificationSmartReplies.getRetriesAmountLimit());
        notificationSmartReplies.getField("retries_amount_limit").setPresent(thisConfigNotificationSmartReplies.isRetriesAmountLimitSet());
        notificationSmartReplies.getField("retry_delay").asInt().setValue(diffWithNotificationSmartReplies.getRetryDelay());
        notificationSmartReplies.getField("retry_delay").setPresent(thisConfigNotificationSmartReplies.isRetryDelaySet());
        // send_delay is the only long in this object. Like the others, it is copied without
        // bounds.
        notificationSmartReplies.getField("send_delay").asLong().setValue(diffWithNotificationSmartReplies.getSendDelay());
        notificationSmartReplies.getField("send_delay").setPresent(thisConfigNotificationSmartReplies.isSendDelaySet());

        // tech_stats holds two int thresholds, activity_bundle_considerable_size and
        // fragment_bundle_considerable_size, copied as given.
        StrictObjectField techStatsInnerField = mainConfigInnerField.getField("tech_stats").asStrictObject();
        DTOConfiguration.Config.TechStats diffWithTechStats = diffWithConfig.getTechStats();
        DTOConfiguration.Config.TechStats thisConfigTechStats = thisConfigObject.getTechStats();

        techStatsInnerField.setPresent(thisConfigObject.isTechStatsSet());
        techStatsInnerField.getField("activity_bundle_considerable_size").asInt()
                .setValue(diffWithTechStats.getActivityBundleConsiderableSize());
        techStatsInnerField.getField("activity_bundle_considerable_size").setPresent(thisConfigTechStats.isActivityBundleConsiderableSizeSet());
        techStatsInnerField.getField("fragment_bundle_considerable_size").asInt()
                .setValue(diffWithTechStats.getFragmentBundleConsiderableSize());
        techStatsInnerField.getField("fragment_bundle_considerable_size").setPresent(thisConfigTechStats.isFragmentBundleConsiderableSizeSet());

        // qr_auth holds three booleans and one string. The node flag is isQrAuthSet() on the
        // Config DTO.
        StrictObjectField qrAuth = mainConfigInnerField.getField("qr_auth").asStrictObject();
        DTOConfiguration.Config.QrAuth diffWithQrAuth = diffWithConfig.getQrAuth();
        DTOConfiguration.Config.QrAuth thisConfigQrAuth = thisConfigObject.getQrAuth();

        qrAuth.setPresent(thisConfigObject.isQrAuthSet());
        qrAuth.getField("web_auth_enabled").asBoolean().setValue(diffWithQrAuth.isWebAuthEnabled());
        qrAuth.getField("web_auth_enabled").setPresent(thisConfigQrAuth.isWebAuthEnabledSet());
        qrAuth.getField("show_confirm_warning").asBoolean().setValue(diffWithQrAuth.isShowConfirmWarning());
        qrAuth.getField("show_confirm_warning").setPresent(thisConfigQrAuth.isShowConfirmWarningSet());
        qrAuth.getField("show_domain_warning").asBoolean().setValue(diffWithQrAuth.isShowDomainWarning());
        qrAuth.getField("show_domain_warning").setPresent(thisConfigQrAuth.isShowDomainWarningSet());
        // help_no_account is the only string leaf of qr_auth.
        qrAuth.getField("help_no_account").asString().setValue(diffWithQrAuth.getHelpNoAccount());
        qrAuth.getField("help_no_account").setPresent(thisConfigQrAuth.isHelpNoAccountSet());

        // social_login has nine leaves, two strings and seven booleans, all flagged from
        // thisConfigSocialLogin.
        StrictObjectField socialLogin = mainConfigInnerField.getField("social_login").asStrictObject();
        DTOConfiguration.Config.SocialLogin diffWithSocialLogin = diffWithConfig.getSocialLogin();
        DTOConfiguration.Config.SocialLogin thisConfigSocialLogin = thisConfigObject.getSocialLogin();

        socialLogin.setPresent(thisConfigObject.isSocialLoginSet());
        socialLogin.getField("vkconnect_host").asString().setValue(diffWithSocialLogin.getVkconnectHost());
        socialLogin.getField("vkconnect_host").setPresent(thisConfigSocialLogin.isVkconnectHostSet());
        socialLogin.getField("vkconnect_signup_enabled").asBoolean().setValue(diffWithSocialLogin.isVkconnectSignupEnabled());
        socialLogin.getField("vkconnect_signup_enabled").setPresent(thisConfigSocialLogin.isVkconnectSignupEnabledSet());
        socialLogin.getField("vkconnect_login_enabled").asBoolean().setValue(diffWithSocialLogin.isVkconnectLoginEnabled());
        socialLogin.getField("vkconnect_login_enabled").setPresent(thisConfigSocialLogin.isVkconnectLoginEnabledSet());
        socialLogin.getField("super_app_kit_enabled").asBoolean().setValue(diffWithSocialLogin.isSuperAppKitEnabled());
        socialLogin.getField("super_app_kit_enabled").setPresent(thisConfigSocialLogin.isSuperAppKitEnabledSet());
        socialLogin.getField("vkconnect_scopes").asString().setValue(diffWithSocialLogin.getVkconnectScopes());
        socialLogin.getField("vkconnect_scopes").setPresent(thisConfigSocialLogin.isVkconnectScopesSet());
        socialLogin.getField("onetap_enabled").asBoolean().setValue(diffWithSocialLogin.isOnetapEnabled());
        socialLogin.getField("onetap_enabled").setPresent(thisConfigSocialLogin.isOnetapEnabledSet());
        socialLogin.getField("force_vk_reg_enabled").asBoolean().setValue(diffWithSocialLogin.isForceVkRegEnabled());
        socialLogin.getField("force_vk_reg_enabled").setPresent(thisConfigSocialLogin.isForceVkRegEnabledSet());
        socialLogin.getField("vk_reg_with_only_email").asBoolean().setValue(diffWithSocialLogin.isVkRegWithOnlyEmail());
        socialLogin.getField("vk_reg_with_only_email").setPresent(thisConfigSocialLogin.isVkRegWithOnlyEmailSet());
        socialLogin.getField("vk_reg_with_full_data").asBoolean().setValue(diffWithSocialLogin.isVkRegWithFullData());
        socialLogin.getField("vk_reg_with_full_data").setPresent(thisConfigSocialLogin.isVkRegWithFullDataSet());

        // The next object holds two booleans and one help URL string.
        StrictObjectField esiaConfig = mainConfigInnerField.getField("esia_config").asStrictObject();
        DTOConfiguration.Config.EsiaConfig diffWithEsiaConfig = diffWithConfig.getEsiaConfig();
        DTOConfiguration.Config.EsiaConfig thisConfigEsiaConfig = thisConfigObject.getEsiaConfig();

        esiaConfig.setPresent(thisConfigObject.isEsiaConfigSet());
        esiaConfig.getField("enabled_login").asBoolean().setValue(diffWithEsiaConfig.isEnabledLogin());
        esiaConfig.getField("enabled_login").setPresent(thisConfigEsiaConfig.isEnabledLoginSet());
        esiaConfig.getField("enabled_registration").asBoolean().setValue(diffWithEsiaConfig.isEnabledRegistration());
        esiaConfig.getField("enabled_registration").setPresent(thisConfigEsiaConfig.isEnabledRegistrationSet());
        esiaConfig.getField("help_2fa_error_url").asString().setValue(diffWithEsiaConfig.getHelp2faErrorUrl());
        esiaConfig.getField("help_2fa_error_url").setPresent(thisConfigEsiaConfig.isHelp2faErrorUrlSet());

        // phishing_config holds plate_enabled, the string plate_text_variant and
        // highlight_email_enabled.
        StrictObjectField phishingConfig = mainConfigInnerField.getField("phishing_config").asStrictObject();
        DTOConfiguration.Config.PhishingConfig diffWithPhishingConfig = diffWithConfig.getPhishingConfig();
        DTOConfiguration.Config.PhishingConfig thisConfigPhishingConfig = thisConfigObject.getPhishingConfig();

        phishingConfig.setPresent(thisConfigObject.isPhishingConfigSet());
        phishingConfig.getField("plate_enabled").asBoolean().setValue(diffWithPhishingConfig.isPlateEnabled());
        phishingConfig.getField("plate_enabled").setPresent(thisConfigPhishingConfig.isPlateEnabledSet());
        phishingConfig.getField("plate_text_variant").asString().setValue(diffWithPhishingConfig.getPlateTextVariant());
        phishingConfig.getField("plate_text_variant").setPresent(thisConfigPhishingConfig.isPlateTextVariantSet());
        phishingConfig.getField("highlight_email_enabled").asBoolean().setValue(diffWithPhishingConfig.isHighlightEmailEnabled());
        phishingConfig.getField("highlight_email_enabled").setPresent(thisConfigPhishingConfig.isHighlightEmailEnabledSet());

        // trusted_mail_config has one direct boolean and two nested objects, bimi and official.
        // This is the first point in the method where object nodes sit three levels below the
        // root.
        StrictObjectField trustedMailConfig = mainConfigInnerField.getField("trusted_mail_config").asStrictObject();
        DTOConfiguration.Config.TrustedMailConfig diffWithTrustedMailConfig = diffWithConfig.getTrustedMailConfig();
        DTOConfiguration.Config.TrustedMailConfig thisConfigTrustedMailConfig = thisConfigObject
                .getTrustedMailConfig();

        trustedMailConfig.setPresent(thisConfigObject.isTrustedMailConfigSet());
        trustedMailConfig.getField("enabled").asBoolean().setValue(diffWithTrustedMailConfig.isEnabled());
        trustedMailConfig.getField("enabled").setPresent(thisConfigTrustedMailConfig.isEnabledSet());

        // bimi's node flag is asked of thisConfigTrustedMailConfig, its parent DTO, not of the
        // Config DTO two levels up.
        StrictObjectField bimi = trustedMailConfig.getField("bimi").asStrictObject();
        DTOConfiguration.Config.TrustedMailConfig.BimiConfig diffWithBimi =
                diffWithTrustedMailConfig.getBimi();
        DTOConfiguration.Config.TrustedMailConfig.BimiConfig thisConfigBimi =
                thisConfigTrustedMailConfig.getBimi();

        // bimi holds three booleans, each flagged from thisConfigBimi.
        bimi.setPresent(thisConfigTrustedMailConfig.isBimiSet());
        bimi.getField("enabled_on_list").asBoolean().setValue(diffWithBimi.isEnabledOnList());
        bimi.getField("enabled_on_list").setPresent(thisConfigBimi.isEnabledOnListSet());
        bimi.getField("enabled_on_read_mail").asBoolean().setValue(diffWithBimi.isEnabledOnReadMail());
        bimi.getField("enabled_on_read_mail").setPresent(thisConfigBimi.isEnabledOnReadMailSet());
        bimi.getField("highlight_bimi_important_msg").asBoolean().setValue(diffWithBimi.isHighlightBimiImportantMsg());
        bimi.getField("highlight_bimi_important_msg").setPresent(thisConfigBimi.isHighlightBimiImportantMsgSet());

        // official holds six boolean leaves. Its node flag comes from isOfficialSet() on the
        // trusted-mail DTO.
        StrictObjectField official = trustedMailConfig.getField("official").asStrictObject();
        DTOConfiguration.Config.TrustedMailConfig.OfficialConfig diffWithOfficial =
                diffWithTrustedMailConfig.getOfficial();
        DTOConfiguration.Config.TrustedMailConfig.OfficialConfig thisConfigOfficial =
                thisConfigTrustedMailConfig.getOfficial();

        official.setPresent(thisConfigTrustedMailConfig.isOfficialSet());
        official.getField("enabled_on_list").asBoolean().setValue(diffWithOfficial.isEnabledOnList());
        official.getField("enabled_on_list").setPresent(thisConfigOfficial.isEnabledOnListSet());
        official.getField("enabled_on_read_mail").asBoolean().setValue(diffWithOfficial.isEnabledOnReadMail());
        official.getField("enabled_on_read_mail").setPresent(thisConfigOfficial.isEnabledOnReadMailSet());
        official.getField("highlight_official").asBoolean().setValue(diffWithOfficial.isHighlightOfficial());
        official.getField("highlight_official").setPresent(thisConfigOfficial.isHighlightOfficialSet());
        official.getField("highlight_official_newsletter").asBoolean().setValue(diffWithOfficial.isHighlightOfficialNewsletter());
        official.getField("highlight_official_newsletter").setPresent(thisConfigOfficial.isHighlightOfficialNewsletterSet());
        official.getField("enabled_official_metathread").asBoolean().setValue(diffWithOfficial.isEnabledOfficialMetathread());
        official.getField("enabled_official_metathread").setPresent(thisConfigOfficial.isEnabledOfficialMetathreadSet());
        official.getField("show_sign_in_metathread").asBoolean().setValue(diffWithOfficial.isShowSignInMetathread());
        official.getField("show_sign_in_metathread").setPresent(thisConfigOfficial.isShowSignInMetathreadSet());

        // category_feedback_config holds two booleans.
        StrictObjectField categoryFeedbackConfig =
                mainConfigInnerField.getField("category_feedback_config").asStrictObject();
        DTOConfiguration.Config.CategoryFeedbackConfig diffWithCategoryFeedbackConfig =
                diffWithConfig.getCategoryFeedbackConfig();
        DTOConfiguration.Config.CategoryFeedbackConfig thisConfigCategoryFeedbackConfig =
                thisConfigObject.getCategoryFeedbackConfig();

        categoryFeedbackConfig.setPresent(thisConfigObject.isCategoryFeedbackConfigSet());
        categoryFeedbackConfig.getField("plate_enabled").asBoolean().setValue(diffWithCategoryFeedbackConfig.isPlateEnabled());
        categoryFeedbackConfig.getField("plate_enabled").setPresent(thisConfigCategoryFeedbackConfig.isPlateEnabledSet());
        // The key is_show_one_per_day is read with isShowOnePerDay() and flagged with
        // isShowOnePerDaySet(). The leading is_ belongs to the key, not to the getter prefix.
        categoryFeedbackConfig.getField("is_show_one_per_day").asBoolean().setValue(diffWithCategoryFeedbackConfig.isShowOnePerDay());
        categoryFeedbackConfig.getField("is_show_one_per_day").setPresent(thisConfigCategoryFeedbackConfig.isShowOnePerDaySet());

        // push_promo_config holds a boolean and an int leaf counting days.
        StrictObjectField pushPromoConfig = mainConfigInnerField.getField("push_promo_config").asStrictObject();
        DTOConfiguration.Config.PushPromoConfig diffWithPushPromoConfig = diffWithConfig.getPushPromoConfig();
        DTOConfiguration.Config.PushPromoConfig thisConfigPushPromoConfig = thisConfigObject
                .getPushPromoConfig();

        pushPromoConfig.setPresent(thisConfigObject.isPushPromoConfigSet());
        pushPromoConfig.getField("plate_enabled").asBoolean().setValue(diffWithPushPromoConfig.isPlateEnabled());
        pushPromoConfig.getField("plate_enabled").setPresent(thisConfigPushPromoConfig.isPlateEnabledSet());
        pushPromoConfig.getField("days_delay_if_not_enabled_push").asInt().setValue(diffWithPushPromoConfig.getDaysDelayIfNotEnabledPush());
        pushPromoConfig.getField("days_delay_if_not_enabled_push").setPresent(thisConfigPushPromoConfig.isDaysDelayIfNotEnabledPushSet());

        // auth_flow contains three nested objects and eight direct leaves. two_step_auth is filled
        // first, then the direct leaves, then smartlock and account_manager. That order has no
        // effect, since no write in this branch reads another node's state.
        StrictObjectField authFlow = mainConfigInnerField.getField("auth_flow").asStrictObject();
        DTOConfiguration.Config.AuthFlow diffWithAuthFlow = diffWithConfig.getAuthFlow();
        DTOConfiguration.Config.AuthFlow thisConfigAuthFlow = thisConfigObject.getAuthFlow();

        // auth_flow's own flag comes from thisConfigObject.isAuthFlowSet(). Its children are
        // flagged from thisConfigAuthFlow.
        authFlow.setPresent(thisConfigObject.isAuthFlowSet());

        // two_step_auth holds seven leaves, five booleans and two strings.
        StrictObjectField two_step_auth = authFlow.getField("two_step_auth").asStrictObject();
        DTOConfiguration.Config.AuthFlow.TwoStepAuth diffWithTwoStepAuth = diffWithAuthFlow.getTwoStepAuth();
        DTOConfiguration.Config.AuthFlow.TwoStepAuth thisConfigTwoStepAuth =
                thisConfigAuthFlow.getTwoStepAuth();

        // two_step_auth is flagged from thisConfigAuthFlow, its parent DTO.
        two_step_auth.setPresent(thisConfigAuthFlow.isTwoStepAuthSet());
        two_step_auth.getField("skip_domain_chooser").asBoolean().setValue(diffWithTwoStepAuth.isSkipDomainChooser());
        two_step_auth.getField("skip_domain_chooser").setPresent(thisConfigTwoStepAuth.isSkipDomainChooserSet());
        two_step_auth.getField("enabled").asBoolean().setValue(diffWithTwoStepAuth.isEnabled());
        two_step_auth.getField("enabled").setPresent(thisConfigTwoStepAuth.isEnabledSet());
        two_step_auth.getField("enter_btn_position").asString().setValue(diffWithTwoStepAuth.getEnterBtnPosition());
        two_step_auth.getField("enter_btn_position").setPresent(thisConfigTwoStepAuth.isEnterBtnPositionSet());

        two_step_auth.getField("immediate_code_auth_enabled").asBoolean().setValue(diffWithTwoStepAuth.isImmediateCodeAuthEnabled());
        two_step_auth.getField("immediate_code_auth_enabled").setPresent(thisConfigTwoStepAuth.isImmediateCodeAuthEnabledSet());

        // code_auth_enabled also exists directly under auth_flow below. The two are distinct nodes
        // fed by different getters on different DTO types.
        two_step_auth.getField("code_auth_enabled").asBoolean().setValue(diffWithTwoStepAuth.isCodeAuthEnabled());
        two_step_auth.getField("code_auth_enabled").setPresent(thisConfigTwoStepAuth.isCodeAuthEnabledSet());

        two_step_auth.getField("immediate_code_auth_url").asString().setValue(diffWithTwoStepAuth.getImmediateCodeAuthUrl());
        two_step_auth.getField("immediate_code_auth_url").setPresent(thisConfigTwoStepAuth.isImmediateCodeAuthUrlSet());

        two_step_auth.getField("use_provider_info").asBoolean().setValue(diffWithTwoStepAuth.isUseProviderInfo());
        two_step_auth.getField("use_provider_info").setPresent(thisConfigTwoStepAuth.isUseProviderInfoSet());

        // email_services_locale_independent_enabled opens auth_flow's direct leaves, which are
        // written only after two_step_auth is complete.
        authFlow.getField("email_services_locale_independent_enabled").asBoolean()
                .setValue(diffWithAuthFlow.isEmailServicesLocaleIndependentEnabled());
        authFlow.getField("email_services_locale_independent_enabled").setPresent(thisConfigAuthFlow.isEmailServicesLocaleIndependentEnabledSet());
        authFlow.getField("code_auth_enabled").asBoolean().setValue(diffWithAuthFlow.isCodeAuthEnabled());
        authFlow.getField("code_auth_enabled").setPresent(thisConfigAuthFlow.isCodeAuthEnabledSet());
        authFlow.getField("code_auth_url").asString().setValue(diffWithAuthFlow.getCodeAuthUrl());
        authFlow.getField("code_auth_url").setPresent(thisConfigAuthFlow.isCodeAuthUrlSet());
        authFlow.getField("oauth_enabled").asBoolean().setValue(diffWithAuthFlow.isOauthEnabled());
        authFlow.getField("oauth_enabled").setPresent(thisConfigAuthFlow.isOauthEnabledSet());
        authFlow.getField("refresh_token_update_allowed").asBoolean().setValue(diffWithAuthFlow.isRefreshTokenUpdateAllowed());
        authFlow.getField("refresh_token_update_allowed").setPresent(thisConfigAuthFlow.isRefreshTokenUpdateAllowedSet());
        // The two suppress_oauth leaves are strings, read with getNewLoginsSuppressOauth() and
        // getExistingLoginsSuppressOauth().
        authFlow.getField("new_logins_suppress_oauth").asString().setValue(diffWithAuthFlow.getNewLoginsSuppressOauth());
        authFlow.getField("new_logins_suppress_oauth").setPresent(thisConfigAuthFlow.isNewLoginsSuppressOauthSet());
        authFlow.getField("existing_logins_suppress_oauth").asString().setValue(diffWithAuthFlow.getExistingLoginsSuppressOauth());
        authFlow.getField("existing_logins_suppress_oauth").setPresent(thisConfigAuthFlow.isExistingLoginsSuppressOauthSet());
        authFlow.getField("multi_account_enabled").asBoolean().setValue(diffWithAuthFlow.isMultiAccountEnabled());
        authFlow.getField("multi_account_enabled").setPresent(thisConfigAuthFlow.isMultiAccountEnabledSet());

        // smartlock's only key is enable, not enabled, and is matched by isEnable() and
        // isEnableSet(). account_manager below uses the same spelling.
        StrictObjectField smartlock = authFlow.getField("smartlock").asStrictObject();
        DTOConfiguration.Config.AuthFlow.Smartlock diffWithSmartlock = diffWithAuthFlow.getSmartlock();
        DTOConfiguration.Config.AuthFlow.Smartlock thisConfigSmartlock = thisConfigAuthFlow.getSmartlock();

        smartlock.setPresent(thisConfigAuthFlow.isSmartlockSet());
        smartlock.getField("enable").asBoolean().setValue(diffWithSmartlock.isEnable());
        smartlock.getField("enable").setPresent(thisConfigSmartlock.isEnableSet());

        // account_manager, like smartlock, holds one boolean keyed enable and is flagged from
        // thisConfigAuthFlow.
        StrictObjectField accountManager = authFlow.getField("account_manager").asStrictObject();
        DTOConfiguration.Config.AuthFlow.AccountManager diffWithAccountManager =
                diffWithAuthFlow.getAccountManager();
        DTOConfiguration.Config.AuthFlow.AccountManager thisConfigAccountManager =
                thisConfigAuthFlow.getAccountManager();

        accountManager.setPresent(thisConfigAuthFlow.isAccountManagerSet());
        accountManager.getField("enable").asBoolean().setValue(diffWithAccountManager.isEnable());
        accountManager.getField("enable").setPresent(thisConfigAccountManager.isEnableSet());

        // reg_flow holds use_tabs (boolean) and child_eula_url (string).
        StrictObjectField regFlow = mainConfigInnerField.getField("reg_flow").asStrictObject();
        DTOConfiguration.Config.RegFlow diffWithRegFlow = diffWithConfig.getRegFlow();
        DTOConfiguration.Config.RegFlow thisConfigRegFlow = thisConfigObject.getRegFlow();

        regFlow.setPresent(thisConfigObject.isRegFlowSet());
        regFlow.getField("use_tabs").asBoolean().setValue(diffWithRegFlow.isUseTabs());
        regFlow.getField("use_tabs").setPresent(thisConfigRegFlow.isUseTabsSet());
        regFlow.getField("child_eula_url").asString().setValue(diffWithRegFlow.getChildEulaUrl());
        regFlow.getField("child_eula_url").setPresent(thisConfigRegFlow.isChildEulaUrlSet());

        // promo gets only its presence flag. No child key is looked up, so this method leaves any
        // children of that node untouched. Because only setPresent is called on it, the node is
        // held as a plain Field.
        Field promo = mainConfigInnerField.getField("promo").asStrictObject();
        diffWithConfig.getPromo();
        thisConfigObject.getPromo();

        promo.setPresent(thisConfigObject.isPromoSet());

        // resources has one boolean leaf, overridden.
        StrictObjectField resources = mainConfigInnerField.getField("resources").asStrictObject();
        DTOConfiguration.Config.Resources diffWithResources = diffWithConfig.getResources();
        DTOConfiguration.Config.Resources thisConfigResources = thisConfigObject.getResources();

        resources.setPresent(thisConfigObject.isResourcesSet());
        resources.getField("overridden").asBoolean().setValue(diffWithResources.isOverridden());
        resources.getField("overridden").setPresent(thisConfigResources.isOverriddenSet());

        // Back on config, a run of booleans and URL strings follows, each written directly under
        // the config node.
        mainConfigInnerField.getField("use_common_mail_list").asBoolean().setValue(diffWithConfig.isUseCommonMailList());
        mainConfigInnerField.getField("use_common_mail_list").setPresent(thisConfigObject.isUseCommonMailListSet());
        mainConfigInnerField.getField("use_reference_table").asBoolean().setValue(diffWithConfig.isUseReferenceTable());
        mainConfigInnerField.getField("use_reference_table").setPresent(thisConfigObject.isUseReferenceTableSet());
        // The key is_using_js_calculated_height pairs with isUsingJsCalculatedHeight() and its Set
        // check; the key keeps its is_ prefix.
        mainConfigInnerField.getField("is_using_js_calculated_height").asBoolean().setValue(diffWithConfig.isUsingJsCalculatedHeight());
        mainConfigInnerField.getField("is_using_js_calculated_height").setPresent(thisConfigObject.isUsingJsCalculatedHeightSet());
        // The URL leaves here are plain strings. No parsing or validation happens before they are
        // stored.
        mainConfigInnerField.getField("restore_access_url").asString().setValue(diffWithConfig.getRestoreAccessUrl());
        mainConfigInnerField.getField("restore_access_url").setPresent(thisConfigObject.isRestoreAccessUrlSet());
        mainConfigInnerField.getField("cleanmaster_url").asString().setValue(diffWithConfig.getCleanmasterUrl());
        mainConfigInnerField.getField("cleanmaster_url").setPresent(thisConfigObject.isCleanmasterUrlSet());
        mainConfigInnerField.getField("covid_url").asString().setValue(diffWithConfig.getCovidUrl());
        mainConfigInnerField.getField("covid_url").setPresent(thisConfigObject.isCovidUrlSet());
        mainConfigInnerField.getField("theme_picker_url").asString().setValue(diffWithConfig.getThemePickerUrl());
        mainConfigInnerField.getField("theme_picker_url").setPresent(thisConfigObject.isThemePickerUrlSet());
        mainConfigInnerField.getField("online_bonus_url").asString().setValue(diffWithConfig.getOnlineBonusUrl());
        mainConfigInnerField.getField("online_bonus_url").setPresent(thisConfigObject.isOnlineBonusUrlSet());

        // payment_center has seven leaves: the string url, three booleans, two int limits and the
        // string refresh_webview_after_scanner.
        StrictObjectField paymentCenter = mainConfigInnerField.getField("payment_center").asStrictObject();
        DTOConfiguration.Config.PaymentCenterSettings diffWithPaymentCenter =
                diffWithConfig.getPaymentCenter();
        DTOConfiguration.Config.PaymentCenterSettings thisConfigPaymentCenter =
                thisConfigObject.getPaymentCenter();

        paymentCenter.setPresent(thisConfigObject.isPaymentCenterSet());
        paymentCenter.getField("url").asString().setValue(diffWithPaymentCenter.getUrl());
        paymentCenter.getField("url").setPresent(thisConfigPaymentCenter.isUrlSet());
        paymentCenter.getField("enabled_in_account_menu").asBoolean().setValue(diffWithPaymentCenter.isEnabledInAccountMenu());
        paymentCenter.getField("enabled_in_account_menu").setPresent(thisConfigPaymentCenter.isEnabledInAccountMenuSet());
        paymentCenter.getField("unpaid_bills_counter_enabled").asBoolean().setValue(diffWithPaymentCenter.isUnpaidBillsCounterEnabled());
        paymentCenter.getField("unpaid_bills_counter_enabled").setPresent(thisConfigPaymentCenter.isUnpaidBillsCounterEnabledSet());
        // fines_limit and bills_limit are ints copied without bounds. A value of 0 in diffWith is
        // written as 0.
        paymentCenter.getField("fines_limit").asInt().setValue(diffWithPaymentCenter.getFinesLimit());
        paymentCenter.getField("fines_limit").setPresent(thisConfigPaymentCenter.isFinesLimitSet());
        paymentCenter.getField("bills_limit").asInt().setValue(diffWithPaymentCenter.getBillsLimit());
        paymentCenter.getField("bills_limit").setPresent(thisConfigPaymentCenter.isBillsLimitSet());
        paymentCenter.getField("qr_scanner_enabled").asBoolean().setValue(diffWithPaymentCenter.isQrScannerEnabled());
        paymentCenter.getField("qr_scanner_enabled").setPresent(thisConfigPaymentCenter.isQrScannerEnabledSet());
        // refresh_webview_after_scanner goes through asString(), so its value comes from a get-
        // getter rather than an is- getter.
        paymentCenter.getField("refresh_webview_after_scanner").asString()
                .setValue(diffWithPaymentCenter.getRefreshWebviewAfterScanner());
        paymentCenter.getField("refresh_webview_after_scanner").setPresent(thisConfigPaymentCenter.isRefreshWebviewAfterScannerSet());

        mainConfigInnerField.getField("eula_url").asString().setValue(diffWithConfig.getEulaUrl());
        mainConfigInnerField.getField("eula_url").setPresent(thisConfigObject.isEulaUrlSet());
        mainConfigInnerField.getField("use_new_eula_strings").asBoolean().setValue(diffWithConfig.isUseNewEulaStrings());
        mainConfigInnerField.getField("use_new_eula_strings").setPresent(thisConfigObject.isUseNewEulaStringsSet());
        // Several registration booleans follow. Each is split over lines but is still one value
        // call and one flag call per key.
        mainConfigInnerField.getField("allow_registrations_without_phone").asBoolean().setValue(
                diffWithConfig.isAllowRegistrationsWithoutPhone());
        mainConfigInnerField.getField("allow_registrations_without_phone").setPresent(
                thisConfigObject.isAllowRegistrationsWithoutPhoneSet());
        mainConfigInnerField.getField("authentication_social_vk_registration_by_default").asBoolean()
                .setValue(diffWithConfig.isAuthenticationSocialVkRegistrationByDefault());
        mainConfigInnerField.getField("authentication_social_vk_registration_by_default").setPresent(
                thisConfigObject.isAuthenticationSocialVkRegistrationByDefaultSet());
        // Both lookups of this long key, here and just below, must spell it identically because
        // they are separate literals.
        mainConfigInnerField.getField(
                        "authentication_social_vk_registration_by_default_can_be_skipped")
                .asBoolean().setValue(diffWithConfig.isAuthenticationSocialVkRegistrationByDefaultCanBeSkipped());
        mainConfigInnerField.getField(
                        "authentication_social_vk_registration_by_default_can_be_skipped")
                .setPresent(thisConfigObject.isAuthenticationSocialVkRegistrationByDefaultCanBeSkippedSet());
        mainConfigInnerField.getField("internetru_registration_enabled").asBoolean().setValue(
                diffWithConfig.isInternetruRegistrationEnabled());
        mainConfigInnerField.getField("internetru_registration_enabled").setPresent(
                thisConfigObject.isInternetruRegistrationEnabledSet());
        mainConfigInnerField.getField("internetru_security_enabled").asBoolean().setValue(
                diffWithConfig.isInternetruSecurityEnabled());
        mainConfigInnerField.getField("internetru_security_enabled").setPresent(
                thisConfigObject.isInternetruSecurityEnabledSet());
        mainConfigInnerField.getField("light_mode").asBoolean().setValue(diffWithConfig.isLightMode());
        mainConfigInnerField.getField("light_mode").setPresent(thisConfigObject.isLightModeSet());
        mainConfigInnerField.getField("unsubscribe_enabled").asBoolean().setValue(diffWithConfig.isUnsubscribeEnabled());
        mainConfigInnerField.getField("unsubscribe_enabled").setPresent(thisConfigObject.isUnsubscribeEnabledSet());
        mainConfigInnerField.getField("security_settings_url").asString().setValue(diffWithConfig.getSecuritySettingsUrl());
        mainConfigInnerField.getField("security_settings_url").setPresent(thisConfigObject.isSecuritySettingsUrlSet());
        // security_settings_domains is written as a single string leaf.
        mainConfigInnerField.getField("security_settings_domains").asString().setValue(
                diffWithConfig.getSecuritySettingsDomains());
        mainConfigInnerField.getField("security_settings_domains").setPresent(
                thisConfigObject.isSecuritySettingsDomainsSet());
        mainConfigInnerField.getField("show_remove_dialog_in_mail_view").asBoolean().setValue(
                diffWithConfig.isShowRemoveDialogInMailView());
        mainConfigInnerField.getField("show_remove_dialog_in_mail_view").setPresent(
                thisConfigObject.isShowRemoveDialogInMailViewSet());
        // sanitize_html_enabled is a direct boolean of config, flagged from thisConfigObject.
        mainConfigInnerField.getField("sanitize_html_enabled").asBoolean().setValue(diffWithConfig.isSanitizeHtmlEnabled());
        mainConfigInnerField.getField("sanitize_html_enabled").setPresent(thisConfigObject.isSanitizeHtmlEnabledSet());
        mainConfigInnerField.getField("check_facebook_installed").asBoolean().setValue(
                diffWithConfig.isCheckFacebookInstalled());
        mainConfigInnerField.getField("check_facebook_installed").setPresent(
                thisConfigObject.isCheckFacebookInstalledSet());
        mainConfigInnerField.getField("enable_report_last_exit_reason_id").asBoolean().setValue(
                diffWithConfig.isEnableReportLastExitReasonId());
        mainConfigInnerField.getField("enable_report_last_exit_reason_id").setPresent(
                thisConfigObject.isEnableReportLastExitReasonIdSet());
        mainConfigInnerField.getField("enable_force_auth_by_vkid").asBoolean().setValue(
                diffWithConfig.isEnableForceAuthByVkid());
        mainConfigInnerField.getField("enable_force_auth_by_vkid").setPresent(
                thisConfigObject.isEnableForceAuthByVkidSet());

        // This promo object holds an enabled boolean and two long timeouts, both written through
        // asLong().
        StrictObjectField vkidBindEmailPromo =
                mainConfigInnerField.getField("vkid_bind_email_promo").asStrictObject();
        DTOConfiguration.Config.VkidBindEmailPromo diffWithVkidBindEmailPromo =
                diffWithConfig.getVkidBindEmailPromo();
        DTOConfiguration.Config.VkidBindEmailPromo thisConfigVkidBindEmailPromo =
                thisConfigObject.getVkidBindEmailPromo();

        vkidBindEmailPromo.setPresent(thisConfigObject.isVkidBindEmailPromoSet());
        vkidBindEmailPromo.getField("enabled").asBoolean().setValue(diffWithVkidBindEmailPromo.isEnabled());
        vkidBindEmailPromo.getField("enabled").setPresent(thisConfigVkidBindEmailPromo.isEnabledSet());
        // get_social_accounts_request_timeout is read with getGetSocialAccountsRequestTimeout(),
        // with the doubled Get used as written. The flag uses the matching Set check.
        vkidBindEmailPromo.getField("get_social_accounts_request_timeout").asLong()
                .setValue(diffWithVkidBindEmailPromo.getGetSocialAccountsRequestTimeout());
        vkidBindEmailPromo.getField("get_social_accounts_request_timeout").setPresent(thisConfigVkidBindEmailPromo.isGetSocialAccountsRequestTimeoutSet());
        vkidBindEmailPromo.getField("bind_email_request_timeout").asLong()
                .setValue(diffWithVkidBindEmailPromo.getBindEmailRequestTimeout());
        vkidBindEmailPromo.getField("bind_email_request_timeout").setPresent(thisConfigVkidBindEmailPromo.isBindEmailRequestTimeoutSet());

        // The next object also has a bind_email_request_timeout leaf. It is a separate node from
        // the one above because it is reached through its own parent.
        StrictObjectField vk_bind_in_settings = mainConfigInnerField.getField("vk_bind_in_settings").asStrictObject();
        DTOConfiguration.Config.VkBindInSettings diffWith_vk_bind_in_settings =
                diffWithConfig.getVkBindInSettings();
        DTOConfiguration.Config.VkBindInSettings thisConfig_vk_bind_in_settings =
                thisConfigObject.getVkBindInSettings();

        vk_bind_in_settings.setPresent(thisConfigObject.isVkBindInSettingsSet());
        vk_bind_in_settings.getField("enabled").asBoolean().setValue(diffWith_vk_bind_in_settings.isEnabled());
        vk_bind_in_settings.getField("enabled").setPresent(thisConfig_vk_bind_in_settings.isEnabledSet());
        // This timeout is a long, like its namesake above, and is flagged from its own DTO.
        vk_bind_in_settings.getField("bind_email_request_timeout").asLong()
                .setValue(diffWith_vk_bind_in_settings.getBindEmailRequestTimeout());
        vk_bind_in_settings.getField("bind_email_request_timeout").setPresent(thisConfig_vk_bind_in_settings.isBindEmailRequestTimeoutSet());

        // npc_promo holds enabled and an int period.
        StrictObjectField npc_promo = mainConfigInnerField.getField("npc_promo").asStrictObject();
        DTOConfiguration.Config.NpcPromo diffWithNpcPromo = diffWithConfig.getNpcPromo();
        DTOConfiguration.Config.NpcPromo thisConfigNpcPromo = thisConfigObject.getNpcPromo();

        npc_promo.setPresent(thisConfigObject.isNpcPromoSet());
        npc_promo.getField("enabled").asBoolean().setValue(diffWithNpcPromo.isEnabled());
        npc_promo.getField("enabled").setPresent(thisConfigNpcPromo.isEnabledSet());
        npc_promo.getField("period").asInt().setValue(diffWithNpcPromo.getPeriod());
        npc_promo.getField("period").setPresent(thisConfigNpcPromo.isPeriodSet());

        // multiacc_promo holds five leaves: three booleans and the ints period and
        // app_runs_before_start.
        StrictObjectField multiacc_promo = mainConfigInnerField.getField("multiacc_promo").asStrictObject();
        DTOConfiguration.Config.MultiaccPromo diffWithMultiaccPromo = diffWithConfig.getMultiaccPromo();
        DTOConfiguration.Config.MultiaccPromo thisConfigMultiaccPromo = thisConfigObject.getMultiaccPromo();

        multiacc_promo.setPresent(thisConfigObject.isMultiaccPromoSet());
        multiacc_promo.getField("enabled").asBoolean().setValue(diffWithMultiaccPromo.isEnabled());
        multiacc_promo.getField("enabled").setPresent(thisConfigMultiaccPromo.isEnabledSet());
        multiacc_promo.getField("email_promo_enabled").asBoolean().setValue(diffWithMultiaccPromo.isEmailPromoEnabled());
        multiacc_promo.getField("email_promo_enabled").setPresent(thisConfigMultiaccPromo.isEmailPromoEnabledSet());
        // period and app_runs_before_start are ints copied unchanged.
        multiacc_promo.getField("period").asInt().setValue(diffWithMultiaccPromo.getPeriod());
        multiacc_promo.getField("period").setPresent(thisConfigMultiaccPromo.isPeriodSet());
        multiacc_promo.getField("app_runs_before_start").asInt().setValue(diffWithMultiaccPromo.getAppRunsBeforeStart());
        multiacc_promo.getField("app_runs_before_start").setPresent(thisConfigMultiaccPromo.isAppRunsBeforeStartSet());

        multiacc_promo.getField("force_show").asBoolean().setValue(diffWithMultiaccPromo.isForceShow());
        multiacc_promo.getField("force_show").setPresent(thisConfigMultiaccPromo.isForceShowSet());

        // Another run of direct config leaves follows: booleans, then an int sampling period, then
        // more booleans.
        mainConfigInnerField.getField("data_attributes_extraction_enabled").asBoolean().setValue(diffWithConfig.isDataAttributesExtractionEnabled());
        mainConfigInnerField.getField("data_attributes_extraction_enabled").setPresent(thisConfigObject.isDataAttributesExtractionEnabledSet());
        mainConfigInnerField.getField("add_contact_footer_enabled").asBoolean().setValue(diffWithConfig.isAddContactFooterEnabled());
        mainConfigInnerField.getField("add_contact_footer_enabled").setPresent(thisConfigObject.isAddContactFooterEnabledSet());
        mainConfigInnerField.getField("read_push_button_show").asBoolean().setValue(diffWithConfig.isReadPushButtonShow());
        mainConfigInnerField.getField("read_push_button_show").setPresent(thisConfigObject.isReadPushButtonShowSet());
        mainConfigInnerField.getField("push_action_icon_allowed").asBoolean().setValue(diffWithConfig.isPushActionIconAllowed());
        mainConfigInnerField.getField("push_action_icon_allowed").setPresent(thisConfigObject.isPushActionIconAllowedSet());
        mainConfigInnerField.getField("libverify_enabled").asBoolean().setValue(diffWithConfig.isLibverifyEnabled());
        mainConfigInnerField.getField("libverify_enabled").setPresent(thisConfigObject.isLibverifyEnabledSet());
        mainConfigInnerField.getField("account_manager_fallback_enabled").asBoolean().setValue(
                diffWithConfig.isAccountManagerFallbackEnabled());
        mainConfigInnerField.getField("account_manager_fallback_enabled").setPresent(
                thisConfigObject.isAccountManagerFallbackEnabledSet());
        mainConfigInnerField.getField("recaptcha_enabled").asBoolean().setValue(diffWithConfig.isRecaptchaEnabled());
        mainConfigInnerField.getField("recaptcha_enabled").setPresent(thisConfigObject.isRecaptchaEnabledSet());
        mainConfigInnerField.getField("msg_body_ad_block_enabled").asBoolean().setValue(
                diffWithConfig.isMsgBodyAdBlockEnabled());
        mainConfigInnerField.getField("msg_body_ad_block_enabled").setPresent(
                thisConfigObject.isMsgBodyAdBlockEnabledSet());
        // connection_sampling_period_seconds is the only int in this run and is copied as given.
        mainConfigInnerField.getField("connection_sampling_period_seconds").asInt().setValue(
                diffWithConfig.getConnectionSamplingPeriodSeconds());
        mainConfigInnerField.getField("connection_sampling_period_seconds").setPresent(
                thisConfigObject.isConnectionSamplingPeriodSecondsSet());
        mainConfigInnerField.getField("use_not_only_transaction_categories_for_search").asBoolean().setValue(
                diffWithConfig.isUseNotOnlyTransactionCategoriesForSearch());
        mainConfigInnerField.getField("use_not_only_transaction_categories_for_search").setPresent(
                thisConfigObject.isUseNotOnlyTransactionCategoriesForSearchSet());
        mainConfigInnerField.getField("search_by_labels_enabled").asBoolean().setValue(diffWithConfig.isSearchByLabelsEnabled());
        mainConfigInnerField.getField("search_by_labels_enabled").setPresent(thisConfigObject.isSearchByLabelsEnabledSet());
        mainConfigInnerField.getField("logs_in_crash_report_enabled").asBoolean().setValue(
                diffWithConfig.isLogsInCrashReportEnabled());
        mainConfigInnerField.getField("logs_in_crash_report_enabled").setPresent(
                thisConfigObject.isLogsInCrashReportEnabledSet());
        mainConfigInnerField.getField("user_data_refresh_enabled").asBoolean().setValue(diffWithConfig.isUserDataRefreshEnabled());
        mainConfigInnerField.getField("user_data_refresh_enabled").setPresent(thisConfigObject.isUserDataRefreshEnabledSet());

        // submit_form_enabled and safety_verification_enabled are booleans placed directly on
        // config.
        mainConfigInnerField.getField("submit_form_enabled").asBoolean().setValue(
                diffWithConfig.isSubmitFormEnabled());
        mainConfigInnerField.getField("submit_form_enabled").setPresent(thisConfigObject.isSubmitFormEnabledSet());
        mainConfigInnerField.getField("safety_verification_enabled").asBoolean().setValue(
                diffWithConfig.isSafetyVerificationEnabled());
        mainConfigInnerField.getField("safety_verification_enabled").setPresent(thisConfigObject.isSafetyVerificationEnabledSet());

        // change_category holds one boolean, allow_filter_creation.
        StrictObjectField changeCategory =
                mainConfigInnerField.getField("change_category").asStrictObject();
        DTOConfiguration.Config.ChangeCategoryConfig
                diffWithChangeCategory = diffWithConfig.getChangeCategory();
        DTOConfiguration.Config.ChangeCategoryConfig
                thisConfigChangeCategory = thisConfigObject.getChangeCategory();
        changeCategory.setPresent(thisConfigObject.isChangeCategorySet());
        changeCategory.getField("allow_filter_creation").asBoolean()
                .setValue(diffWithChangeCategory.isAllowFilterCreation());
        changeCategory.getField("allow_filter_creation").setPresent(thisConfigChangeCategory.isAllowFilterCreationSet());

        // schedule holds schedule_send (boolean), default_tab (string) and delay (int), all
        // flagged from thisConfigScheduleSend.
        StrictObjectField schedule =
                mainConfigInnerField.getField("schedule").asStrictObject();
        DTOConfiguration.Config.ScheduleSendConfig diffWithScheduleSend =
                diffWithConfig.getSchedule();
        DTOConfiguration.Config.ScheduleSendConfig thisConfigScheduleSend =
                thisConfigObject.getSchedule();
        schedule.setPresent(thisConfigObject.isScheduleSet());
        schedule.getField("schedule_send").asBoolean()
                .setValue(diffWithScheduleSend.isScheduleSend());
        schedule.getField("schedule_send").setPresent(thisConfigScheduleSend.isScheduleSendSet());

        // default_tab is copied as a string.
        schedule.getField("default_tab").asString().setValue(diffWithScheduleSend.getDefaultTab());
        schedule.getField("default_tab").setPresent(thisConfigScheduleSend.isDefaultTabSet());

        schedule.getField("delay").asInt().setValue(diffWithScheduleSend.getDelay());
        schedule.getField("delay").setPresent(thisConfigScheduleSend.isDelaySet());

        // app_sync holds eight leaves, all ints, each copied unchanged from diffWithAppSync.
        StrictObjectField appSync = mainConfigInnerField.getField("app_sync").asStrictObject();
        DTOConfiguration.Config.AppSyncConfig diffWithAppSync = diffWithConfig.getAppSync();
        DTOConfiguration.Config.AppSyncConfig thisConfigAppSync = thisConfigObject.getAppSync();

        appSync.setPresent(thisConfigObject.isAppSyncSet());

        // meta_thread_option is the first of the eight ints. Each is flagged from
        // thisConfigAppSync independently of the others.
        appSync.getField("meta_thread_option").asInt().setValue(diffWithAppSync.getMetaThreadOption());
        appSync.getField("meta_thread_option").setPresent(thisConfigAppSync.isMetaThreadOptionSet());

        appSync.getField("mail_check").asInt().setValue(diffWithAppSync.getMailCheck());
        appSync.getField("mail_check").setPresent(thisConfigAppSync.isMailCheckSet());

        appSync.getField("helpers").asInt().setValue(diffWithAppSync.getHelpers());
        appSync.getField("helpers").setPresent(thisConfigAppSync.isHelpersSet());

        appSync.getField("security").asInt().setValue(diffWithAppSync.getSecurity());
        appSync.getField("security").setPresent(thisConfigAppSync.isSecuritySet());

        appSync.getField("bound_accs_list").asInt().setValue(diffWithAppSync.getBoundAccsList());
        appSync.getField("bound_accs_list").setPresent(thisConfigAppSync.isBoundAccsListSet());

        appSync.getField("filters").asInt().setValue(diffWithAppSync.getFilters());
        appSync.getField("filters").setPresent(thisConfigAppSync.isFiltersSet());

        appSync.getField("aliases").asInt().setValue(diffWithAppSync.getAliases());
        appSync.getField("aliases").setPresent(thisConfigAppSync.isAliasesSet());

        appSync.getField("unpaid_bills_counter").asInt().setValue(diffWithAppSync.getUnpaidBillsCounter());
        appSync.getField("unpaid_bills_counter").setPresent(thisConfigAppSync.isUnpaidBillsCounterSet());

        // shrink_config holds an enabled boolean and seven int leaves.
        StrictObjectField shrink_config = mainConfigInnerField.getField("shrink_config").asStrictObject();
        DTOConfiguration.Config.ShrinkConfig diffWithShrink = diffWithConfig.getShrinkConfig();
        DTOConfiguration.Config.ShrinkConfig thisConfigShrink = thisConfigObject.getShrinkConfig();

        shrink_config.setPresent(thisConfigObject.isShrinkConfigSet());
        shrink_config.getField("enabled").asBoolean().setValue(diffWithShrink.isEnabled());
        shrink_config.getField("enabled").setPresent(thisConfigShrink.isEnabledSet());
        // The ints from max_missed_starts through shrink_soft_mode_period_in_days are all flagged
        // from thisConfigShrink.
        shrink_config.getField("max_missed_starts").asInt().setValue(diffWithShrink.getMaxMissedStarts());
        shrink_config.getField("max_missed_starts").setPresent(thisConfigShrink.isMaxMissedStartsSet());
        shrink_config.getField("time_period").asInt().setValue(diffWithShrink.getTimePeriod());
        shrink_config.getField("time_period").setPresent(thisConfigShrink.isTimePeriodSet());
        shrink_config.getField("time_flex").asInt().setValue(diffWithShrink.getTimeFlex());
        shrink_config.getField("time_flex").setPresent(thisConfigShrink.isTimeFlexSet());
        // start_hour and end_hour are plain ints. Nothing here checks that they fall within a day
        // or that start precedes end, so diffWith values of 25 and 3 are written as 25 and 3.
        shrink_config.getField("start_hour").asInt().setValue(diffWithShrink.getStartHour());
        shrink_config.getField("start_hour").setPresent(thisConfigShrink.isStartHourSet());
        shrink_config.getField("end_hour").asInt().setValue(diffWithShrink.getEndHour());
        shrink_config.getField("end_hour").setPresent(thisConfigShrink.isEndHourSet());
        shrink_config.getField("shrink_attachments_limit_size_mb").asInt().setValue(diffWithShrink.getShrinkAttachmentsLimitSizeMb());
        shrink_config.getField("shrink_attachments_limit_size_mb").setPresent(thisConfigShrink.isShrinkAttachmentsLimitSizeMbSet());
        shrink_config.getField("shrink_soft_mode_period_in_days").asInt().setValue(diffWithShrink.getShrinkSoftModePeriodInDays());
        shrink_config.getField("shrink_soft_mode_period_in_days").setPresent(thisConfigShrink.isShrinkSoftModePeriodInDaysSet());

        // More direct config leaves follow, mixing booleans with four string leaves.
        mainConfigInnerField.getField("real_select_all_enabled").asBoolean().setValue(diffWithConfig.isRealSelectAllEnabled());
        mainConfigInnerField.getField("real_select_all_enabled").setPresent(thisConfigObject.isRealSelectAllEnabledSet());
        mainConfigInnerField.getField("real_select_all_enabled_in_trash").asBoolean().setValue(diffWithConfig.isRealSelectAllEnabledInTrash());
        mainConfigInnerField.getField("real_select_all_enabled_in_trash").setPresent(thisConfigObject.isRealSelectAllEnabledInTrashSet());
        // The minimum version is stored as a string, so it is copied as text with no numeric
        // parsing.
        mainConfigInnerField.getField("min_supported_sbrowser_version").asString().setValue(diffWithConfig.getMinSupportedSbrowserVersion());
        mainConfigInnerField.getField("min_supported_sbrowser_version").setPresent(thisConfigObject.isMinSupportedSbrowserVersionSet());
        mainConfigInnerField.getField("unified_attach_download_enabled").asBoolean().setValue(diffWithConfig.isUnifiedAttachDownloadEnabled());
        mainConfigInnerField.getField("unified_attach_download_enabled").setPresent(thisConfigObject.isUnifiedAttachDownloadEnabledSet());
        mainConfigInnerField.getField("personal_data_processing_denial_visible").asBoolean().setValue(
                diffWithConfig.isPersonalDataProcessingDenialVisible());
        mainConfigInnerField.getField("personal_data_processing_denial_visible").setPresent(
                thisConfigObject.isPersonalDataProcessingDenialVisibleSet());
        mainConfigInnerField.getField("cloud_upload_enabled").asBoolean().setValue(diffWithConfig.isCloudUploadEnabled());
        mainConfigInnerField.getField("cloud_upload_enabled").setPresent(thisConfigObject.isCloudUploadEnabledSet());
        mainConfigInnerField.getField("dkim_warning").asString().setValue(diffWithConfig.getDkimWarning());
        mainConfigInnerField.getField("dkim_warning").setPresent(thisConfigObject.isDkimWarningSet());
        mainConfigInnerField.getField("contacts_orm").asString().setValue(diffWithConfig.getContactsOrm());
        mainConfigInnerField.getField("contacts_orm").setPresent(thisConfigObject.isContactsOrmSet());
        mainConfigInnerField.getField("default_dkim_more_url").asString().setValue(diffWithConfig.getDefaultDkimMoreUrl());
        mainConfigInnerField.getField("default_dkim_more_url").setPresent(thisConfigObject.isDefaultDkimMoreUrlSet());
        mainConfigInnerField.getField("smart_reply_enabled").asBoolean().setValue(diffWithConfig.isSmartReplyEnabled());
        mainConfigInnerField.getField("smart_reply_enabled").setPresent(thisConfigObject.isSmartReplyEnabledSet());

        // fast_reply holds five leaves: three booleans, the string bubble_action and the int
        // max_edit_lines.
        StrictObjectField fastReply =
                mainConfigInnerField.getField("fast_reply").asStrictObject();
        DTOConfiguration.Config.FastReply diffWithFastReply =
                diffWithConfig.getFastReply();
        DTOConfiguration.Config.FastReply thisConfigFastReply =
                thisConfigObject.getFastReply();
        fastReply.setPresent(thisConfigObject.isFastReplySet());
        fastReply.getField("enabled_in_mail").asBoolean().setValue(diffWithFastReply.isEnabledInMail());
        fastReply.getField("enabled_in_mail").setPresent(thisConfigFastReply.isEnabledInMailSet());
        fastReply.getField("enabled_in_thread").asBoolean().setValue(diffWithFastReply.isEnabledInThread());
        fastReply.getField("enabled_in_thread").setPresent(thisConfigFastReply.isEnabledInThreadSet());
        // bubble_action is copied as a string.
        fastReply.getField("bubble_action").asString().setValue(diffWithFastReply.getBubbleAction());
        fastReply.getField("bubble_action").setPresent(thisConfigFastReply.isBubbleActionSet());
        fastReply.getField("clean_btn_enabled").asBoolean().setValue(diffWithFastReply.isCleanBtnEnabled());
        fastReply.getField("clean_btn_enabled").setPresent(thisConfigFastReply.isCleanBtnEnabledSet());
        fastReply.getField("max_edit_lines").asInt().setValue(diffWithFastReply.getMaxEditLines());
        fastReply.getField("max_edit_lines").setPresent(thisConfigFastReply.isMaxEditLinesSet());

        mainConfigInnerField.getField("backend_quote_enabled").asBoolean().setValue(diffWithConfig.isBackendQuoteEnabled());
        mainConfigInnerField.getField("backend_quote_enabled").setPresent(thisConfigObject.isBackendQuoteEnabledSet());

        // server_quotation_trashold is an int leaf under that exact key spelling, paired with
        // getServerQuotationTrashold().
        mainConfigInnerField.getField("server_quotation_trashold").asInt().setValue(diffWithConfig.getServerQuotationTrashold());
        mainConfigInnerField.getField("server_quotation_trashold").setPresent(thisConfigObject.isServerQuotationTrasholdSet());

        // drawer_scroll_angle is an int copied as given; no range is enforced here.
        mainConfigInnerField.getField("drawer_scroll_angle").asInt().setValue(diffWithConfig.getDrawerScrollAngle());
        mainConfigInnerField.getField("drawer_scroll_angle").setPresent(thisConfigObject.isDrawerScrollAngleSet());

        mainConfigInnerField.getField("firebase_performance_enabled").asBoolean().setValue(diffWithConfig.isFirebasePerformanceEnabled());
        mainConfigInnerField.getField("firebase_performance_enabled").setPresent(thisConfigObject.isFirebasePerformanceEnabledSet());

        mainConfigInnerField.getField("auth_type_preference_enabled").asBoolean().setValue(diffWithConfig.isAuthTypePreferenceEnabled());
        mainConfigInnerField.getField("auth_type_preference_enabled").setPresent(thisConfigObject.isAuthTypePreferenceEnabledSet());
        mainConfigInnerField.getField("sanitize_cookie_redirect_enabled").asBoolean().setValue(diffWithConfig.isSanitizeCookieRedirectEnabled());
        mainConfigInnerField.getField("sanitize_cookie_redirect_enabled").setPresent(thisConfigObject.isSanitizeCookieRedirectEnabledSet());

        {

            // The surrounding braces only limit the scope of the locals declared inside, so names
            // like calendarTodo end at the closing brace. Writes happen in the same order as
            // without them.
            StrictObjectField calendarTodo = mainConfigInnerField.getField("calendar_todo").asStrictObject();
            DTOConfiguration.Config.CalendarTodo diffWithCalendarTodo = diffWithConfig.getCalendarTodo();
            DTOConfiguration.Config.CalendarTodo thisConfigCalendarTodo = thisConfigObject.getCalendarTodo();

            // calendar_todo takes its node flag from thisConfigObject and its leaf flags from
            // thisConfigCalendarTodo.
            calendarTodo.setPresent(thisConfigObject.isCalendarTodoSet());
            calendarTodo.getField("calendar_enabled").asBoolean().setValue(diffWithCalendarTodo.isCalendarEnabled());
            calendarTodo.getField("calendar_enabled").setPresent(thisConfigCalendarTodo.isCalendarEnabledSet());
            calendarTodo.getField("portal_calendar_url").asString().setValue(diffWithCalendarTodo.getPortalCalendarUrl());
            calendarTodo.getField("portal_calendar_url").setPresent(thisConfigCalendarTodo.isPortalCalendarUrlSet());
            calendarTodo.getField("calendar_new_event_url").asString().setValue(diffWithCalendarTodo.getCalendarNewEventUrl());
            calendarTodo.getField("calendar_new_event_url").setPresent(thisConfigCalendarTodo.isCalendarNewEventUrlSet());
            calendarTodo.getField("tasks_enabled").asBoolean().setValue(diffWithCalendarTodo.isTasksEnabled());
            calendarTodo.getField("tasks_enabled").setPresent(thisConfigCalendarTodo.isTasksEnabledSet());
            calendarTodo.getField("portal_tasks_url").asString().setValue(diffWithCalendarTodo.getPortalTasksUrl());
            calendarTodo.getField("portal_tasks_url").setPresent(thisConfigCalendarTodo.isPortalTasksUrlSet());

            // The offline-mode branch goes four object levels deep under config: calendar_todo,
            // calendar_offline_mode, auto_update_offline_bundle, then preferred_version. Each is
            // flagged from the DTO one level above it.
            StrictObjectField calendarOfflineMode = calendarTodo.getField("calendar_offline_mode").asStrictObject();
            DTOConfiguration.Config.CalendarTodo.CalendarOfflineMode diffWithCalendarOfflineMode =
                    diffWithCalendarTodo.getCalendarOfflineMode();
            DTOConfiguration.Config.CalendarTodo.CalendarOfflineMode thisCalendarOfflineMode =
                    thisConfigCalendarTodo.getCalendarOfflineMode();

            // calendar_offline_mode is flagged from
            // thisConfigCalendarTodo.isCalendarOfflineModeSet(). It holds one boolean plus the
            // nested bundle object.
            calendarOfflineMode.setPresent(thisConfigCalendarTodo.isCalendarOfflineModeSet());
            calendarOfflineMode.getField("enabled").asBoolean().setValue(diffWithCalendarOfflineMode.isEnabled());
            calendarOfflineMode.getField("enabled").setPresent(thisCalendarOfflineMode.isEnabledSet());

            StrictObjectField autoUpdateOfflineBundle =
                    calendarOfflineMode.getField("auto_update_offline_bundle").asStrictObject();
            DTOConfiguration.Config.CalendarTodo.CalendarOfflineMode.AutoUpdateOfflineBundle
                    diffWithAutoUpdateOfflineBundle = diffWithCalendarOfflineMode.getAutoUpdateOfflineBundle();
            DTOConfiguration.Config.CalendarTodo.CalendarOfflineMode.AutoUpdateOfflineBundle
                    thisConfigAutoUpdateOfflineBundle = thisCalendarOfflineMode.getAutoUpdateOfflineBundle();

            // auto_update_offline_bundle is flagged from thisCalendarOfflineMode, the DTO one
            // level up.
            autoUpdateOfflineBundle.setPresent(thisCalendarOfflineMode.isAutoUpdateOfflineBundleSet());
            autoUpdateOfflineBundle.getField("enabled").asBoolean().setValue(diffWithAutoUpdateOfflineBundle.isEnabled());
            autoUpdateOfflineBundle.getField("enabled")
                    .setPresent(thisConfigAutoUpdateOfflineBundle.isEnabledSet());

            StrictObjectField preferredVersion =
                    autoUpdateOfflineBundle.getField("preferred_version").asStrictObject();
            DTOConfiguration.Config.CalendarTodo.CalendarOfflineMode.AutoUpdateOfflineBundle
                    .PreferredVersion diffWithPreferredVersion =
                    diffWithAutoUpdateOfflineBundle.getPreferredVersion();
            DTOConfiguration.Config.CalendarTodo.CalendarOfflineMode.AutoUpdateOfflineBundle
                    .PreferredVersion thisConfigPreferredVersion =
                    thisConfigAutoUpdateOfflineBundle.getPreferredVersion();

            // preferred_version holds major and minor, both strings. A version of 2 and 10 is
            // therefore copied as the texts "2" and "10".
            preferredVersion.setPresent(thisConfigAutoUpdateOfflineBundle.isPreferredVersionSet());
            preferredVersion.getField("major").asString().setValue(diffWithPreferredVersion.getMajor());
            preferredVersion.getField("major").setPresent(thisConfigPreferredVersion.isMajorSet());
            preferredVersion.getField("minor").asString().setValue(diffWithPreferredVersion.getMinor());
            preferredVersion.getField("minor").setPresent(thisConfigPreferredVersion.isMinorSet());

            // cdn_host and release_manifest_path belong to auto_update_offline_bundle and are
            // written after its preferred_version child; the order has no effect on the result.
            autoUpdateOfflineBundle.getField("cdn_host").asString().setValue(diffWithAutoUpdateOfflineBundle.getCdnHost());
            autoUpdateOfflineBundle.getField("cdn_host").setPresent(thisConfigAutoUpdateOfflineBundle.isCdnHostSet());

            autoUpdateOfflineBundle.getField("release_manifest_path").asString()
                    .setValue(diffWithAutoUpdateOfflineBundle.getReleaseManifestPath());
            autoUpdateOfflineBundle.getField("release_manifest_path").setPresent(thisConfigAutoUpdateOfflineBundle.isReleaseManifestPathSet());

            // Back on calendar_todo, the remaining leaves are written after its nested objects but
            // are still direct children of calendar_todo.
            calendarTodo.getField("open_message_deeplink_enabled").asBoolean().setValue(diffWithCalendarTodo.isOpenMessageDeeplinkEnabled());
            calendarTodo.getField("open_message_deeplink_enabled").setPresent(thisConfigCalendarTodo.isOpenMessageDeeplinkEnabledSet());
            calendarTodo.getField("open_attach_deeplink_enabled").asBoolean().setValue(diffWithCalendarTodo.isOpenAttachDeeplinkEnabled());
            calendarTodo.getField("open_attach_deeplink_enabled").setPresent(thisConfigCalendarTodo.isOpenAttachDeeplinkEnabledSet());
            calendarTodo.getField("create_event_from_message_enabled").asBoolean().setValue(diffWithCalendarTodo.isCreateEventFromMessageEnabled());
            calendarTodo.getField("create_event_from_message_enabled").setPresent(thisConfigCalendarTodo.isCreateEventFromMessageEnabledSet());
            calendarTodo.getField("create_event_from_third_party_apps_enabled").asBoolean().setValue(diffWithCalendarTodo.isCreateEventFromThirdPartyAppsEnabled());
            calendarTodo.getField("create_event_from_third_party_apps_enabled").setPresent(thisConfigCalendarTodo.isCreateEventFromThirdPartyAppsEnabledSet());

            // graph_ql_api_url and auth_type are strings on calendar_todo.
            calendarTodo.getField("graph_ql_api_url").asString().setValue(diffWithCalendarTodo.getGraphQlApiUrl());
            calendarTodo.getField("graph_ql_api_url").setPresent(thisConfigCalendarTodo.isGraphQlApiUrlSet());
            calendarTodo.getField("auth_type").asString().setValue(diffWithCalendarTodo.getAuthType());
            calendarTodo.getField("auth_type").setPresent(thisConfigCalendarTodo.isAuthTypeSet());

            calendarTodo.getField("notification_snooze_button_enabled").asBoolean().setValue(diffWithCalendarTodo.isNotificationSnoozeButtonEnabled());
            calendarTodo.getField("notification_snooze_button_enabled").setPresent(thisConfigCalendarTodo.isNotificationSnoozeButtonEnabledSet());
            calendarTodo.getField("snackbar_event_created_enabled").asBoolean().setValue(diffWithCalendarTodo.isSnackbarEventCreatedEnabled());
            calendarTodo.getField("snackbar_event_created_enabled").setPresent(thisConfigCalendarTodo.isSnackbarEventCreatedEnabledSet());
        }
        {
            // The second brace block scopes its locals the same way. calendar_plates_config has no
            // direct leaves, only the nested ics_in_mail_view object.
            StrictObjectField calendar_plates_config = mainConfigInnerField.getField("calendar_plates_config").asStrictObject();
            DTOConfiguration.Config.CalendarPlatesConfig diffWithCalendarPlatesConfig = diffWithConfig.getCalendarPlatesConfig();
            DTOConfiguration.Config.CalendarPlatesConfig thisConfigCalendarPlatesConfig = thisConfigObject.getCalendarPlatesConfig();

            calendar_plates_config.setPresent(thisConfigObject.isCalendarPlatesConfigSet());

            StrictObjectField ics_in_mail_view = calendar_plates_config.getField("ics_in_mail_view").asStrictObject();
            DTOConfiguration.Config.CalendarPlatesConfig.IcsInMailView diffWithIcsInMailView = diffWithCalendarPlatesConfig.getIcsInMailView();
            DTOConfiguration.Config.CalendarPlatesConfig.IcsInMailView thisConfigIcsInMailView = thisConfigCalendarPlatesConfig.getIcsInMailView();

            // ics_in_mail_view is flagged from thisConfigCalendarPlatesConfig, its parent DTO, and
            // holds one boolean.
            ics_in_mail_view.setPresent(thisConfigCalendarPlatesConfig.isIcsInMailViewSet());

            ics_in_mail_view.getField("enabled").asBoolean().setValue(diffWithIcsInMailView.isEnabled());
            ics_in_mail_view.getField("enabled").setPresent(thisConfigIcsInMailView.isEnabledSet());

        }

        // The key contacs_request_agreement_usage is used as written, paired with getters of the
        // same spelling.
        mainConfigInnerField.getField("contacs_request_agreement_usage").asBoolean().setValue(diffWithConfig.isContacsRequestAgreementUsage());
        mainConfigInnerField.getField("contacs_request_agreement_usage").setPresent(thisConfigObject.isContacsRequestAgreementUsageSet());

        // license_agreement holds nine leaves: six strings and three booleans.
        StrictObjectField licenseAgreement =
                mainConfigInnerField.getField("license_agreement").asStrictObject();
        DTOConfiguration.Config.LicenseAgreement diffWithLicenseAgreement =
                diffWithConfig.getLicenseAgreement();
        DTOConfiguration.Config.LicenseAgreement thisConfigLicenseAgreement =
                thisConfigObject.getLicenseAgreement();
        licenseAgreement.setPresent(thisConfigObject.isLicenseAgreementSet());
        // agreement_date is a string leaf, copied as text without parsing.
        licenseAgreement.getField("agreement_date").asString().setValue(
                diffWithLicenseAgreement.getAgreementDate());
        licenseAgreement.getField("agreement_date").setPresent(thisConfigLicenseAgreement.isAgreementDateSet());
        licenseAgreement.getField("privacy_policy_url").asString().setValue(
                diffWithLicenseAgreement.getPrivacyPolicyUrl());
        licenseAgreement.getField("privacy_policy_url").setPresent(thisConfigLicenseAgreement.isPrivacyPolicyUrlSet());
        licenseAgreement.getField("terms_of_use_url").asString().setValue(
                diffWithLicenseAgreement.getTermsOfUseUrl());
        licenseAgreement.getField("terms_of_use_url").setPresent(thisConfigLicenseAgreement.isTermsOfUseUrlSet());
        licenseAgreement.getField("changes_high_level_summary_url").asString()
                .setValue(diffWithLicenseAgreement.getChangesHighLevelSummaryUrl());
        licenseAgreement.getField("changes_high_level_summary_url").setPresent(thisConfigLicenseAgreement.isChangesHighLevelSummaryUrlSet());

        // The two newsletters_checkbox leaves are strings, while the two accept_checkbox leaves
        // below are booleans, so similar names do not share a type here.
        licenseAgreement.getField("newsletters_checkbox_initial_dialog").asString()
                .setValue(diffWithLicenseAgreement.getNewslettersCheckboxInitialDialog());
        licenseAgreement.getField("newsletters_checkbox_initial_dialog").setPresent(thisConfigLicenseAgreement.isNewslettersCheckboxInitialDialogSet());
        licenseAgreement.getField("newsletters_checkbox_agreement_updated_dialog").asString()
                .setValue(diffWithLicenseAgreement.getNewslettersCheckboxAgreementUpdatedDialog());
        licenseAgreement.getField("newsletters_checkbox_agreement_updated_dialog").setPresent(thisConfigLicenseAgreement.isNewslettersCheckboxAgreementUpdatedDialogSet());

        licenseAgreement.getField("accept_checkbox_initial_dialog").asBoolean()
                .setValue(diffWithLicenseAgreement.isAcceptCheckboxInitialDialog());
        licenseAgreement.getField("accept_checkbox_initial_dialog").setPresent(thisConfigLicenseAgreement.isAcceptCheckboxInitialDialogSet());

        licenseAgreement.getField("accept_checkbox_agreement_updated_dialog").asBoolean()
                .setValue(diffWithLicenseAgreement.isAcceptCheckboxAgreementUpdatedDialog());
        licenseAgreement.getField("accept_checkbox_agreement_updated_dialog").setPresent(thisConfigLicenseAgreement.isAcceptCheckboxAgreementUpdatedDialogSet());

        licenseAgreement.getField("show_relocation_message").asBoolean()
                .setValue(diffWithLicenseAgreement.isShowRelocationMessage());
        licenseAgreement.getField("show_relocation_message").setPresent(thisConfigLicenseAgreement.isShowRelocationMessageSet());

        // Numeric config leaves follow: out_date_period and the cache size are ints, and
        // sending_outdate_period_s is a long.
        mainConfigInnerField.getField("out_date_period").asInt().setValue(diffWithConfig.getOutDatePeriod());
        mainConfigInnerField.getField("out_date_period").setPresent(thisConfigObject.isOutDatePeriodSet());
        mainConfigInnerField.getField("glide_cache_size_kb").asInt().setValue(diffWithConfig.getGlideCacheSizeKb());
        mainConfigInnerField.getField("glide_cache_size_kb").setPresent(thisConfigObject.isGlideCacheSizeKbSet());
        // sending_outdate_period_s is the only long in this group.
        mainConfigInnerField.getField("sending_outdate_period_s").asLong().setValue(diffWithConfig.getSendingOutdatePeriodS());
        mainConfigInnerField.getField("sending_outdate_period_s").setPresent(thisConfigObject.isSendingOutdatePeriodSSet());
        // The three default bandwidth ints are copied independently. Nothing here checks that
        // poor, moderate and good are in rising order.
        mainConfigInnerField.getField("default_poor_bandwidth").asInt()
                .setValue(diffWithConfig.getDefaultPoorBandwidth());
        mainConfigInnerField.getField("default_poor_bandwidth").setPresent(thisConfigObject.isDefaultPoorBandwidthSet());
        mainConfigInnerField.getField("default_moderate_bandwidth").asInt()
                .setValue(diffWithConfig.getDefaultModerateBandwidth());
        mainConfigInnerField.getField("default_moderate_bandwidth").setPresent(thisConfigObject.isDefaultModerateBandwidthSet());
        mainConfigInnerField.getField("default_good_bandwidth").asInt()
                .setValue(diffWithConfig.getDefaultGoodBandwidth());
        mainConfigInnerField.getField("default_good_bandwidth").setPresent(thisConfigObject.isDefaultGoodBandwidthSet());

        mainConfigInnerField.getField("local_push_polling_period").asInt().setValue(diffWithConfig.getLocalPushPollingPeriod());
        mainConfigInnerField.getField("local_push_polling_period").setPresent(thisConfigObject.isLocalPushPollingPeriodSet());

        // allowed_ads_management is a string and ads_enabled is a boolean. pulse has its own
        // ads_enabled later, which is a separate node.
        mainConfigInnerField.getField("allowed_ads_management").asString().setValue(diffWithConfig.getAllowedAdsManagement());
        mainConfigInnerField.getField("allowed_ads_management").setPresent(thisConfigObject.isAllowedAdsManagementSet());
        mainConfigInnerField.getField("ads_enabled").asBoolean().setValue(diffWithConfig.isAdsEnabled());
        mainConfigInnerField.getField("ads_enabled").setPresent(thisConfigObject.isAdsEnabledSet());

        // The tree key and the DTO class name differ here; the link between them is the getter
        // pair, not the names. This object holds seven leaves: two booleans, four strings and an
        // int timeout.
        StrictObjectField ampConfig = mainConfigInnerField.getField("amp_settings").asStrictObject();
        DTOConfiguration.Config.AmpConfig diffWithAmpConfig = diffWithConfig.getAmpSettings();
        DTOConfiguration.Config.AmpConfig thisConfigAmpConfig = thisConfigObject.getAmpSettings();
        ampConfig.setPresent(thisConfigObject.isAmpSettingsSet());
        ampConfig.getField("enabled").asBoolean().setValue(diffWithAmpConfig.isEnabled());
        ampConfig.getField("enabled").setPresent(thisConfigAmpConfig.isEnabledSet());
        ampConfig.getField("iframe_src").asString().setValue(diffWithAmpConfig.getIframeSrc());
        ampConfig.getField("iframe_src").setPresent(thisConfigAmpConfig.isIframeSrcSet());
        // This cdn_host is unrelated to the cdn_host under auto_update_offline_bundle: same key,
        // different parent.
        ampConfig.getField("cdn_host").asString().setValue(diffWithAmpConfig.getCdnHost());
        ampConfig.getField("cdn_host").setPresent(thisConfigAmpConfig.isCdnHostSet());
        ampConfig.getField("proxy_host").asString().setValue(diffWithAmpConfig.getProxyHost());
        ampConfig.getField("proxy_host").setPresent(thisConfigAmpConfig.isProxyHostSet());
        ampConfig.getField("debug").asBoolean().setValue(diffWithAmpConfig.isDebug());
        ampConfig.getField("debug").setPresent(thisConfigAmpConfig.isDebugSet());
        ampConfig.getField("timeout").asInt().setValue(diffWithAmpConfig.getTimeout());
        ampConfig.getField("timeout").setPresent(thisConfigAmpConfig.isTimeoutSet());
        ampConfig.getField("viewer_log_tag").asString().setValue(diffWithAmpConfig.getViewerLogTag());
        ampConfig.getField("viewer_log_tag").setPresent(thisConfigAmpConfig.isViewerLogTagSet());

        mainConfigInnerField.getField("webview_mixed_sources_enabled").asBoolean().setValue(
                diffWithConfig.isWebviewMixedSourcesEnabled());
        mainConfigInnerField.getField("webview_mixed_sources_enabled").setPresent(thisConfigObject.isWebviewMixedSourcesEnabledSet());

        mainConfigInnerField.getField("money_transfer_enabled").asBoolean().setValue(
                diffWithConfig.isMoneyTransferEnabled());
        mainConfigInnerField.getField("money_transfer_enabled").setPresent(thisConfigObject.isMoneyTransferEnabledSet());

        mainConfigInnerField.getField("radars_enabled").asBoolean().setValue(diffWithConfig.isRadarsEnabled());
        mainConfigInnerField.getField("radars_enabled").setPresent(thisConfigObject.isRadarsEnabledSet());

        // oauth_button holds two booleans flagged from thisConfigOAuthButtonConfig.
        StrictObjectField oAuthButton = mainConfigInnerField.getField("oauth_button").asStrictObject();
        DTOConfiguration.Config.OAuthButtonConfig diffWithOAuthButtonConfig =
                diffWithConfig.getOauthButton();
        DTOConfiguration.Config.OAuthButtonConfig thisConfigOAuthButtonConfig =
                thisConfigObject.getOauthButton();

        oAuthButton.setPresent(thisConfigObject.isOauthButtonSet());
        oAuthButton.getField("show_email").asBoolean().setValue(diffWithOAuthButtonConfig.isShowEmail());
        oAuthButton.getField("show_email").setPresent(thisConfigOAuthButtonConfig.isShowEmailSet());
        oAuthButton.getField("show_user_info_multiple_accounts").asBoolean().setValue(
                diffWithOAuthButtonConfig.isShowUserInfoMultipleAccounts());
        oAuthButton.getField("show_user_info_multiple_accounts")
                .setPresent(thisConfigOAuthButtonConfig.isShowUserInfoMultipleAccountsSet());

        // metathreads holds five direct booleans and two nested objects, status and
        // metathreads_promo. The direct leaves are written before and between the nested ones.
        StrictObjectField metathreads = mainConfigInnerField.getField("metathreads").asStrictObject();
        DTOConfiguration.Config.MetaThreadConfig diffWithMetaThreadsConfig =
                diffWithConfig.getMetathreads();
        DTOConfiguration.Config.MetaThreadConfig thisConfigMetaThreadsConfig =
                thisConfigObject.getMetathreads();

        metathreads.setPresent(thisConfigObject.isMetathreadsSet());
        metathreads.getField("show_subject").asBoolean().setValue(diffWithMetaThreadsConfig.isShowSubject());
        metathreads.getField("show_subject").setPresent(thisConfigMetaThreadsConfig.isShowSubjectSet());


        // status holds four string leaves: force_enabled, force_disabled, use_ui_flag and
        // default_policy. force_enabled is text, not a boolean.
        StrictObjectField status = metathreads.getField("status").asStrictObject();
        DTOConfiguration.Config.MetaThreadConfig.Status diffWithStatusConfig =
                diffWithMetaThreadsConfig.getStatus();
        DTOConfiguration.Config.MetaThreadConfig.Status thisConfigStatusConfig =
                thisConfigMetaThreadsConfig.getStatus();

        // status is flagged from thisConfigMetaThreadsConfig, its parent DTO.
        status.setPresent(thisConfigMetaThreadsConfig.isStatusSet());
        status.getField("force_enabled").asString().setValue(diffWithStatusConfig.getForceEnabled());
        status.getField("force_enabled").setPresent(thisConfigStatusConfig.isForceEnabledSet());
        status.getField("force_disabled").asString().setValue(diffWithStatusConfig.getForceDisabled());
        status.getField("force_disabled").setPresent(thisConfigStatusConfig.isForceDisabledSet());
        status.getField("use_ui_flag").asString().setValue(diffWithStatusConfig.getUseUiFlag());
        status.getField("use_ui_flag").setPresent(thisConfigStatusConfig.isUseUiFlagSet());
        status.getField("default_policy").asString().setValue(diffWithStatusConfig.getDefaultPolicy());
        status.getField("default_policy").setPresent(thisConfigStatusConfig.isDefaultPolicySet());

        // After status, metathreads' remaining booleans resume; they are direct children of
        // metathreads.
        metathreads.getField("show_new_counter").asBoolean().setValue(diffWithMetaThreadsConfig.isShowNewCounter());
        metathreads.getField("show_new_counter").setPresent(thisConfigMetaThreadsConfig.isShowNewCounterSet());

        metathreads.getField("bold_domains_enabled").asBoolean().setValue(diffWithMetaThreadsConfig.isBoldDomainsEnabled());
        metathreads.getField("bold_domains_enabled").setPresent(thisConfigMetaThreadsConfig.isBoldDomainsEnabledSet());

        metathreads.getField("undo_enabled").asBoolean().setValue(diffWithMetaThreadsConfig.isUndoEnabled());
        metathreads.getField("undo_enabled").setPresent(thisConfigMetaThreadsConfig.isUndoEnabledSet());

        metathreads.getField("new_settings_enabled").asBoolean().setValue(diffWithMetaThreadsConfig.isNewSettingsEnabled());
        metathreads.getField("new_settings_enabled").setPresent(thisConfigMetaThreadsConfig.isNewSettingsEnabledSet());

        // metathreads_promo holds an enabled boolean and two ints, start_counter and version. The
        // node itself is flagged from thisConfigMetaThreadsConfig.
        StrictObjectField meta_threadsPromoConfig
                = metathreads.getField("metathreads_promo").asStrictObject();
        DTOConfiguration.Config.MetaThreadConfig
                .MetaThreadsPromoConfig diffWithMetaThreadPromoConfig
                = diffWithMetaThreadsConfig.getMetathreadsPromo();
        DTOConfiguration.Config.MetaThreadConfig
                .MetaThreadsPromoConfig thisConfigMetaThreadPromoConfig
                = thisConfigMetaThreadsConfig.getMetathreadsPromo();

        meta_threadsPromoConfig.setPresent(thisConfigMetaThreadsConfig.isMetathreadsPromoSet());

        meta_threadsPromoConfig.getField("enabled").asBoolean().setValue(diffWithMetaThreadPromoConfig.isEnabled());
        meta_threadsPromoConfig.getField("enabled").setPresent(thisConfigMetaThreadPromoConfig.isEnabledSet());

        meta_threadsPromoConfig.getField("start_counter").asInt().setValue(diffWithMetaThreadPromoConfig.getStartCounter());
        meta_threadsPromoConfig.getField("start_counter").setPresent(thisConfigMetaThreadPromoConfig.isStartCounterSet());

        meta_threadsPromoConfig.getField("version").asInt().setValue(diffWithMetaThreadPromoConfig.getVersion());
        meta_threadsPromoConfig.getField("version").setPresent(thisConfigMetaThreadPromoConfig.isVersionSet());

        // metathread_to_myself holds one boolean and two int limits.
        StrictObjectField metathread_to_myself = mainConfigInnerField.getField("metathread_to_myself")
                .asStrictObject();
        DTOConfiguration.Config.ToMyselfMetaThreadConfig
                diffWithMetathreadToMyselfConfig = diffWithConfig.getMetathreadToMyself();
        DTOConfiguration.Config.ToMyselfMetaThreadConfig
                thisConfigMetathreadToMyselfConfig = thisConfigObject.getMetathreadToMyself();

        metathread_to_myself.setPresent(thisConfigObject.isMetathreadToMyselfSet());

        metathread_to_myself.getField("enabled_in_settings").asBoolean().setValue(diffWithMetathreadToMyselfConfig.isEnabledInSettings());
        metathread_to_myself.getField("enabled_in_settings").setPresent(thisConfigMetathreadToMyselfConfig.isEnabledInSettingsSet());

        metathread_to_myself.getField("subject_limit_in_symbols").asInt().setValue(diffWithMetathreadToMyselfConfig.getSubjectLimitInSymbols());
        metathread_to_myself.getField("subject_limit_in_symbols").setPresent(thisConfigMetathreadToMyselfConfig.isSubjectLimitInSymbolsSet());

        metathread_to_myself.getField("subjects_max_lines").asInt().setValue(diffWithMetathreadToMyselfConfig.getSubjectsMaxLines());
        metathread_to_myself.getField("subjects_max_lines").setPresent(thisConfigMetathreadToMyselfConfig.isSubjectsMaxLinesSet());

        // mass_operations_any_folder holds enabled and a nested actions object. actions in turn
        // holds has_unread_mail and no_unread_mail, each with one string leaf named main.
        StrictObjectField mass_operations_any_folder =
                mainConfigInnerField.getField("mass_operations_any_folder")
                        .asStrictObject();
        DTOConfiguration.Config.MassOperationsAnyFolder diffWithMassOperationsAnyFolder
                = diffWithConfig.getMassOperationsAnyFolder();
        DTOConfiguration.Config.MassOperationsAnyFolder thisConfigMassOperationsAnyFolder =
                thisConfigObject.getMassOperationsAnyFolder();

        mass_operations_any_folder.setPresent(thisConfigObject.isMassOperationsAnyFolderSet());

        mass_operations_any_folder.getField("enabled").asBoolean().setValue(diffWithMassOperationsAnyFolder.isEnabled());
        mass_operations_any_folder.getField("enabled").setPresent(thisConfigMassOperationsAnyFolder.isEnabledSet());

        StrictObjectField mass_operations_any_folder_actions
                = mass_operations_any_folder.getField("actions").asStrictObject();

        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions
                diffWithMassOperationsAnyFolderActions = diffWithMassOperationsAnyFolder.getActions();

        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions
                thisConfigMassOperationsAnyFolderActions = thisConfigMassOperationsAnyFolder.getActions();

        // actions is flagged from thisConfigMassOperationsAnyFolder.isActionsSet(). Its own two
        // children are flagged from the actions DTO.
        mass_operations_any_folder_actions.setPresent(thisConfigMassOperationsAnyFolder.isActionsSet());

        // has_unread_mail is reached through actions, three object levels under config.
        StrictObjectField anyFolderHasUnreadMail = mass_operations_any_folder_actions.
                getField("has_unread_mail").asStrictObject();

        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail
                diffWithAnyFolderHasUnreadMail = diffWithMassOperationsAnyFolderActions.getHasUnreadMail();

        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail
                thisConfigAnyFolderHasUnreadMail = thisConfigMassOperationsAnyFolderActions.getHasUnreadMail();

        anyFolderHasUnreadMail.setPresent(thisConfigMassOperationsAnyFolderActions.isHasUnreadMailSet());

        // main is a string leaf. The has_unread_mail and no_unread_mail branches each have their
        // own main.
        anyFolderHasUnreadMail.getField("main").asString().setValue(diffWithAnyFolderHasUnreadMail.getMain());
        anyFolderHasUnreadMail.getField("main").setPresent(thisConfigAnyFolderHasUnreadMail.isMainSet());

        StrictObjectField anyFolderNoUnreadMail = mass_operations_any_folder_actions.
                getField("no_unread_mail").asStrictObject();

        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail
                diffWithAnyFolderNoUnreadMail = diffWithMassOperationsAnyFolderActions.getNoUnreadMail();

        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail
                thisConfigAnyFolderNoUnreadMail = thisConfigMassOperationsAnyFolderActions.getNoUnreadMail();

        anyFolderNoUnreadMail.setPresent(thisConfigMassOperationsAnyFolderActions.isNoUnreadMailSet());

        anyFolderNoUnreadMail.getField("main").asString().setValue(diffWithAnyFolderNoUnreadMail.getMain());
        anyFolderNoUnreadMail.getField("main").setPresent(thisConfigAnyFolderNoUnreadMail.isMainSet());


        // mass_operations_search repeats the key layout of the object above with its own DTO
        // types, so none of its nodes are shared with the any-folder branch.
        StrictObjectField mass_operations_search =
                mainConfigInnerField.getField("mass_operations_search")
                        .asStrictObject();
        DTOConfiguration.Config.MassOperationsSearch diffMassOperationsSearch
                = diffWithConfig.getMassOperationsSearch();
        DTOConfiguration.Config.MassOperationsSearch thisConfigMassOperationsSearch =
                thisConfigObject.getMassOperationsSearch();

        mass_operations_search.setPresent(thisConfigObject.isMassOperationsSearchSet());

        mass_operations_search.getField("enabled").asBoolean().setValue(diffMassOperationsSearch.isEnabled());
        mass_operations_search.getField("enabled").setPresent(thisConfigMassOperationsSearch.isEnabledSet());

        StrictObjectField mass_operations_actions
                = mass_operations_search.getField("actions").asStrictObject();

        DTOConfiguration.Config.MassOperationsSearch.SearchActions
                diffWithMassOperationsSearchActions = diffMassOperationsSearch.getActions();

        DTOConfiguration.Config.MassOperationsSearch.SearchActions
                thisConfigMassOperationsSearchActions = thisConfigMassOperationsSearch.getActions();

        mass_operations_actions.setPresent(thisConfigMassOperationsSearch.isActionsSet());

        StrictObjectField mass_hasUnreadMail =
                mass_operations_actions.getField("has_unread_mail").asStrictObject();

        DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail
                diffSearchHasUnreadMail = diffWithMassOperationsSearchActions.getHasUnreadMail();

        DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail
                thisConfigSearchHasUnreadMail = thisConfigMassOperationsSearchActions.getHasUnreadMail();

        mass_hasUnreadMail.setPresent(thisConfigMassOperationsSearchActions.isHasUnreadMailSet());

        mass_hasUnreadMail.getField("main").asString().setValue(diffSearchHasUnreadMail.getMain());
        mass_hasUnreadMail.getField("main").setPresent(thisConfigSearchHasUnreadMail.isMainSet());

        StrictObjectField mass_noUnreadMail =
                mass_operations_actions.getField("no_unread_mail").asStrictObject();

        DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail
                diffMassSearchNoUnreadMail = diffWithMassOperationsSearchActions.getNoUnreadMail();

        DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail
                thisConfigMassSearchNoUnreadMail = thisConfigMassOperationsSearchActions.getNoUnreadMail();

        mass_noUnreadMail.setPresent(thisConfigMassOperationsSearchActions.isNoUnreadMailSet());

        mass_noUnreadMail.getField("main").asString().setValue(diffMassSearchNoUnreadMail.getMain());
        mass_noUnreadMail.getField("main").setPresent(thisConfigMassSearchNoUnreadMail.isMainSet());

        // Three remove_after_spam booleans follow directly on config.
        mainConfigInnerField.getField("remove_after_spam_enabled").asBoolean().setValue(
                diffWithConfig.isRemoveAfterSpamEnabled());
        mainConfigInnerField.getField("remove_after_spam_enabled").setPresent(thisConfigObject.isRemoveAfterSpamEnabledSet());
        mainConfigInnerField.getField("remove_after_spam_granted_by_default").asBoolean().setValue(
                diffWithConfig.isRemoveAfterSpamGrantedByDefault());
        mainConfigInnerField.getField("remove_after_spam_granted_by_default").setPresent(
                thisConfigObject.isRemoveAfterSpamGrantedByDefaultSet());
        mainConfigInnerField.getField("remove_after_spam_newsletters_only").asBoolean().setValue(
                diffWithConfig.isRemoveAfterSpamNewslettersOnly());
        mainConfigInnerField.getField("remove_after_spam_newsletters_only").setPresent(
                thisConfigObject.isRemoveAfterSpamNewslettersOnlySet());

        // edit_mode_tutorial holds six direct leaves (one boolean, four ints, one string) and two
        // nested objects, edit_mode_tutorial_slide and edit_mode_tutorial_list.
        StrictObjectField editModeTutorial = mainConfigInnerField.getField("edit_mode_tutorial").asStrictObject();
        DTOConfiguration.Config.EditModeTutorial diffWithEditModeTutorial = diffWithConfig
                .getEditModeTutorial();
        DTOConfiguration.Config.EditModeTutorial thisConfigEditModeTutorial = thisConfigObject
                .getEditModeTutorial();
        editModeTutorial.setPresent(thisConfigObject.isEditModeTutorialSet());
        editModeTutorial.getField("enabled").asBoolean().setValue(diffWithEditModeTutorial.isEnabled());
        editModeTutorial.getField("enabled").setPresent(thisConfigEditModeTutorial.isEnabledSet());
        // The four min_launches ints are independent counts. Nothing here relates the first and
        // second thresholds.
        editModeTutorial.getField("min_launches_before_first_showing").asInt()
                .setValue(diffWithEditModeTutorial.getMinLaunchesBeforeFirstShowing());
        editModeTutorial.getField("min_launches_before_first_showing").setPresent(
                thisConfigEditModeTutorial.isMinLaunchesBeforeFirstShowingSet());
        editModeTutorial.getField("min_launches_before_second_showing").asInt()
                .setValue(diffWithEditModeTutorial.getMinLaunchesBeforeSecondShowing());
        editModeTutorial.getField("min_launches_before_second_showing").setPresent(
                thisConfigEditModeTutorial.isMinLaunchesBeforeSecondShowingSet());
        // The two without_user_interaction thresholds are int leaves separate from the two plain
        // min_launches thresholds above.
        editModeTutorial.getField("min_launches_without_user_interaction_before_first_showing").asInt()
                .setValue(diffWithEditModeTutorial.getMinLaunchesWithoutUserInteractionBeforeFirstShowing());
        editModeTutorial.getField("min_launches_without_user_interaction_before_first_showing").setPresent(
                thisConfigEditModeTutorial.isMinLaunchesWithoutUserInteractionBeforeFirstShowingSet());
        editModeTutorial.getField("min_launches_without_user_interaction_before_second_showing").asInt()
                .setValue(diffWithEditModeTutorial.getMinLaunchesWithoutUserInteractionBeforeSecondShowing());
        editModeTutorial.getField("min_launches_without_user_interaction_before_second_showing").setPresent(
                thisConfigEditModeTutorial.isMinLaunchesWithoutUserInteractionBeforeSecondShowingSet());
        editModeTutorial.getField("edit_mode_tutorial_type").asString()
                .setValue(diffWithEditModeTutorial.getEditModeTutorialType());
        editModeTutorial.getField("edit_mode_tutorial_type").setPresent(thisConfigEditModeTutorial.isEditModeTutorialTypeSet());

        // edit_mode_tutorial_slide holds three booleans and is flagged from
        // thisConfigEditModeTutorial.
        StrictObjectField editModeTutorialSlide =
                editModeTutorial.getField("edit_mode_tutorial_slide").asStrictObject();
        DTOConfiguration.Config.EditModeTutorial
                .EditModeTutorialSlide diffWithEditModeTutorialSlide =
                diffWithEditModeTutorial.getEditModeTutorialSlide();
        DTOConfiguration.Config.EditModeTutorial
                .EditModeTutorialSlide thisConfigEditModeTutorialSlide =
                thisConfigEditModeTutorial.getEditModeTutorialSlide();
        editModeTutorialSlide.setPresent(thisConfigEditModeTutorial.isEditModeTutorialSlideSet());
        editModeTutorialSlide.getField("add_pulsar_on_edit_mode_tutorial_slide").asBoolean()
                .setValue(diffWithEditModeTutorialSlide.isAddPulsarOnEditModeTutorialSlide());
        editModeTutorialSlide.getField("add_pulsar_on_edit_mode_tutorial_slide").setPresent(
                thisConfigEditModeTutorialSlide.isAddPulsarOnEditModeTutorialSlideSet());
        editModeTutorialSlide.getField("add_close_on_edit_mode_tutorial_slide").asBoolean()
                .setValue(diffWithEditModeTutorialSlide.isAddCloseOnEditModeTutorialSlide());
        editModeTutorialSlide.getField("add_close_on_edit_mode_tutorial_slide").setPresent(
                thisConfigEditModeTutorialSlide.isAddCloseOnEditModeTutorialSlideSet());
        editModeTutorialSlide.getField("close_on_click_everywhere_in_edit_mode_tutorial_slide").asBoolean()
                .setValue(diffWithEditModeTutorialSlide.isCloseOnClickEverywhereInEditModeTutorialSlide());
        editModeTutorialSlide.getField("close_on_click_everywhere_in_edit_mode_tutorial_slide").setPresent(
                thisConfigEditModeTutorialSlide.isCloseOnClickEverywhereInEditModeTutorialSlideSet());

        // edit_mode_tutorial_list holds a single string, animation_type.
        StrictObjectField editModeTutorialList =
                editModeTutorial.getField("edit_mode_tutorial_list").asStrictObject();
        DTOConfiguration.Config.EditModeTutorial
                .EditModeTutorialList diffWithEditModeTutorialList =
                diffWithEditModeTutorial.getEditModeTutorialList();
        DTOConfiguration.Config.EditModeTutorial
                .EditModeTutorialList thisConfigEditModeTutorialList =
                thisConfigEditModeTutorial.getEditModeTutorialList();
        editModeTutorialList.setPresent(thisConfigEditModeTutorial.isEditModeTutorialListSet());
        editModeTutorialList.getField("animation_type").asString()
                .setValue(diffWithEditModeTutorialList.getAnimationType());
        editModeTutorialList.getField("animation_type").setPresent(thisConfigEditModeTutorialList.isAnimationTypeSet());

        // imap_redirect is a string leaf on config.
        mainConfigInnerField.getField("imap_redirect").asString().setValue(
                diffWithConfig.getImapRedirect());
        mainConfigInnerField.getField("imap_redirect").setPresent(
                thisConfigObject.isImapRedirectSet());

        mainConfigInnerField.getField("show_calendar_thumbnail_html").asBoolean().setValue(
                diffWithConfig.isShowCalendarThumbnailHtml());
        mainConfigInnerField.getField("show_calendar_thumbnail_html").setPresent(
                thisConfigObject.isShowCalendarThumbnailHtmlSet());


        mainConfigInnerField.getField("request_phone_permissions").asBoolean().setValue(
                diffWithConfig.isRequestPhonePermissions());
        mainConfigInnerField.getField("request_phone_permissions").setPresent(
                thisConfigObject.isRequestPhonePermissionsSet());
        mainConfigInnerField.getField("thread_view_actions_mode").asString().setValue(
                diffWithConfig.getThreadViewActionsMode());
        mainConfigInnerField.getField("thread_view_actions_mode").setPresent(
                thisConfigObject.isThreadViewActionsModeSet());

        // highlights holds five leaves: the strings feature_name and highlight_settings_item, and
        // three booleans.
        StrictObjectField highlights =
                mainConfigInnerField.getField("highlights").asStrictObject();
        DTOConfiguration.Config.Highlights diffWithHighlights = diffWithConfig.getHighlights();
        DTOConfiguration.Config.Highlights thisConfigHighlights = thisConfigObject
                .getHighlights();
        highlights.setPresent(thisConfigObject.isHighlightsSet());
        highlights.getField("feature_name").asString().setValue(diffWithHighlights.getFeatureName());
        highlights.getField("feature_name").setPresent(thisConfigHighlights.isFeatureNameSet());
        highlights.getField("highlight_settings_button").asBoolean().setValue(
                diffWithHighlights.isHighlightSettingsButton());
        highlights.getField("highlight_settings_button").setPresent(
                thisConfigHighlights.isHighlightSettingsButtonSet());
        highlights.getField("highlight_toolbar_counter").asBoolean().setValue(
                diffWithHighlights.isHighlightToolbarCounter());
        highlights.getField("highlight_toolbar_counter").setPresent(
                thisConfigHighlights.isHighlightToolbarCounterSet());
        highlights.getField("highlight_settings_item").asString().setValue(
                diffWithHighlights.getHighlightSettingsItem());
        highlights.getField("highlight_settings_item").setPresent(
                thisConfigHighlights.isHighlightSettingsItemSet());
        highlights.getField("go_straight_to_highlighted_item").asBoolean().setValue(
                diffWithHighlights.isGoStraightToHighlightedItem());
        highlights.getField("go_straight_to_highlighted_item").setPresent(
                thisConfigHighlights.isGoStraightToHighlightedItemSet());

        // bar_actions and its child messages_in_thread get only flags, as promo did. No leaf under
        // messages_in_thread is written, so the child is held as a plain Field.
        StrictObjectField barActions =
                mainConfigInnerField.getField("bar_actions").asStrictObject();
        DTOConfiguration.Config.BarActions diffWithBarActions = diffWithConfig.getBarActions();
        DTOConfiguration.Config.BarActions thisConfigBarActions = thisConfigObject
                .getBarActions();
        barActions.setPresent(thisConfigObject.isBarActionsSet());
        Field messagesInThread =
                barActions.getField("messages_in_thread").asStrictObject();
        diffWithBarActions.getMessagesInThread();
        thisConfigBarActions.getMessagesInThread();
        messagesInThread.setPresent(thisConfigBarActions.isMessagesInThreadSet());

        // quick_actions_tutorial holds a boolean, the int start_counter and a string design name.
        StrictObjectField quickActionsTutorial =
                mainConfigInnerField.getField("quick_actions_tutorial").asStrictObject();
        DTOConfiguration.Config.QuickActionsTutorial diffWithQuickActionsTutorial =
                diffWithConfig.getQuickActionsTutorial();
        DTOConfiguration.Config.QuickActionsTutorial thisConfigQuickActionsTutorial =
                thisConfigObject.getQuickActionsTutorial();
        quickActionsTutorial.setPresent(thisConfigObject.isQuickActionsTutorialSet());
        quickActionsTutorial.getField("enabled").asBoolean().setValue(diffWithQuickActionsTutorial.isEnabled());
        quickActionsTutorial.getField("enabled").setPresent(thisConfigQuickActionsTutorial.isEnabledSet());
        quickActionsTutorial.getField("start_counter").asInt().setValue(diffWithQuickActionsTutorial.getStartCounter());
        quickActionsTutorial.getField("start_counter").setPresent(thisConfigQuickActionsTutorial.isStartCounterSet());
        quickActionsTutorial.getField("tutorial_design_name").asString().setValue(diffWithQuickActionsTutorial.getTutorialDesignName());
        quickActionsTutorial.getField("tutorial_design_name").setPresent(thisConfigQuickActionsTutorial.isTutorialDesignNameSet());

        mainConfigInnerField.getField("app_metrics_tracker_enabled").asBoolean().setValue(
                diffWithConfig.isAppMetricsTrackerEnabled());
        mainConfigInnerField.getField("app_metrics_tracker_enabled").setPresent(
                thisConfigObject.isAppMetricsTrackerEnabledSet());

        mainConfigInnerField.getField("notification_filter_enabled").asBoolean().setValue(
                diffWithConfig.isNotificationFilterEnabled());
        mainConfigInnerField.getField("notification_filter_enabled").setPresent(
                thisConfigObject.isNotificationFilterEnabledSet());
        // prefetch_attachments_limit_size_mb and cloud_space_sync_period_in_seconds below are int
        // leaves copied unchanged.
        mainConfigInnerField.getField("prefetch_attachments_limit_size_mb").asInt().setValue(
                diffWithConfig.getPrefetchAttachmentsLimitSizeMb());
        mainConfigInnerField.getField("prefetch_attachments_limit_size_mb").setPresent(
                thisConfigObject.isPrefetchAttachmentsLimitSizeMbSet());
        mainConfigInnerField.getField("mail_cloud_section_enabled").asBoolean().setValue(
                diffWithConfig.isMailCloudSectionEnabled());
        mainConfigInnerField.getField("mail_cloud_section_enabled").setPresent(
                thisConfigObject.isMailCloudSectionEnabledSet());
        mainConfigInnerField.getField("cloud_space_sync_period_in_seconds").asInt().setValue(
                diffWithConfig.getCloudSpaceSyncPeriodInSeconds());
        mainConfigInnerField.getField("cloud_space_sync_period_in_seconds").setPresent(
                thisConfigObject.isCloudSpaceSyncPeriodInSecondsSet());

        // notification_filter_promo holds an enabled boolean and two ints, max_impressions and
        // period_in_days.
        StrictObjectField notificationFilterPromo =
                mainConfigInnerField.getField("notification_filter_promo").asStrictObject();
        DTOConfiguration.Config.NotificationFilterPromo diffWithNotificationFilterPromo =
                diffWithConfig.getNotificationFilterPromo();
        DTOConfiguration.Config.NotificationFilterPromo thisConfigNotificationFilterPromo =
                thisConfigObject.getNotificationFilterPromo();
        notificationFilterPromo.setPresent(thisConfigObject.isNotificationFilterPromoSet());
        notificationFilterPromo.getField("enabled").asBoolean().setValue(
                diffWithNotificationFilterPromo.isEnabled());
        notificationFilterPromo.getField("enabled").setPresent(thisConfigNotificationFilterPromo.isEnabledSet());
        notificationFilterPromo.getField("max_impressions").asInt().setValue(
                diffWithNotificationFilterPromo.getMaxImpressions());
        notificationFilterPromo.getField("max_impressions").setPresent(thisConfigNotificationFilterPromo.isMaxImpressionsSet());
        notificationFilterPromo.getField("period_in_days").asInt().setValue(
                diffWithNotificationFilterPromo.getPeriodInDays());
        notificationFilterPromo.getField("period_in_days").setPresent(thisConfigNotificationFilterPromo.isPeriodInDaysSet());

        mainConfigInnerField.getField("libverify_pushes_pass_enabled").asBoolean().setValue(
                diffWithConfig.isLibverifyPushesPassEnabled());
        mainConfigInnerField.getField("libverify_pushes_pass_enabled").setPresent(
                thisConfigObject.isLibverifyPushesPassEnabledSet());

        // important_letter_reminder holds an enabled boolean and six ints: morning, afternoon,
        // evening, diff_in_minutes, min_time_in_minutes and default_custom_offset.
        StrictObjectField importantLetterReminder =
                mainConfigInnerField.getField("important_letter_reminder").asStrictObject();
        DTOConfiguration.Config.ImportantLetterReminder diffWithImportantLetterReminder =
                diffWithConfig.getImportantLetterReminder();
        DTOConfiguration.Config.ImportantLetterReminder thisConfigImportantLetterReminder =
                thisConfigObject.getImportantLetterReminder();
        importantLetterReminder.setPresent(thisConfigObject.isImportantLetterReminderSet());
        // The trailing dot after asBoolean() continues the chain onto the next line; it is the
        // same single value call as elsewhere.
        importantLetterReminder.getField("enabled").asBoolean().
                setValue(diffWithImportantLetterReminder.isEnabled());
        importantLetterReminder.getField("enabled").setPresent(thisConfigImportantLetterReminder.isEnabledSet());
        importantLetterReminder.getField("morning").asInt().
                setValue(diffWithImportantLetterReminder.getMorning());
        importantLetterReminder.getField("morning").setPresent(thisConfigImportantLetterReminder.isMorningSet());
        importantLetterReminder.getField("afternoon").asInt().
                setValue(diffWithImportantLetterReminder.getAfternoon());
        importantLetterReminder.getField("afternoon").setPresent(thisConfigImportantLetterReminder.isAfternoonSet());
        importantLetterReminder.getField("evening").asInt().
                setValue(diffWithImportantLetterReminder.getEvening());
        importantLetterReminder.getField("evening").setPresent(thisConfigImportantLetterReminder.isEveningSet());
        importantLetterReminder.getField("diff_in_minutes").asInt().
                setValue(diffWithImportantLetterReminder.getDiffInMinutes());
        importantLetterReminder.getField("diff_in_minutes").setPresent(thisConfigImportantLetterReminder.isDiffInMinutesSet());
        importantLetterReminder.getField("min_time_in_minutes").asInt().
                setValue(diffWithImportantLetterReminder.getMinTimeInMinutes());
        importantLetterReminder.getField("min_time_in_minutes").setPresent(thisConfigImportantLetterReminder.isMinTimeInMinutesSet());
        importantLetterReminder.getField("default_custom_offset").asInt().
                setValue(diffWithImportantLetterReminder.getDefaultCustomOffset());
        importantLetterReminder.getField("default_custom_offset").setPresent(thisConfigImportantLetterReminder.isDefaultCustomOffsetSet());

        // bonus_offline holds seven leaves: four booleans, the int sync_period_in_days and two URL
        // strings.
        StrictObjectField bonusOffline =
                mainConfigInnerField.getField("bonus_offline").asStrictObject();
        DTOConfiguration.Config.BonusOffline diffWithBonusOffline =
                diffWithConfig.getBonusOffline();
        DTOConfiguration.Config.BonusOffline thisConfigBonusOffline =
                thisConfigObject.getBonusOffline();
        bonusOffline.setPresent(thisConfigObject.isBonusOfflineSet());
        bonusOffline.getField("enabled").asBoolean().
                setValue(diffWithBonusOffline.isEnabled());
        bonusOffline.getField("enabled").setPresent(thisConfigBonusOffline.isEnabledSet());
        bonusOffline.getField("promo_in_toolbar_enabled").asBoolean().
                setValue(diffWithBonusOffline.isPromoInToolbarEnabled());
        bonusOffline.getField("promo_in_toolbar_enabled").setPresent(thisConfigBonusOffline.isPromoInToolbarEnabledSet());
        bonusOffline.getField("promo_button_new_enabled").asBoolean().
                setValue(diffWithBonusOffline.isPromoButtonNewEnabled());
        bonusOffline.getField("promo_button_new_enabled").setPresent(thisConfigBonusOffline.isPromoButtonNewEnabledSet());
        bonusOffline.getField("promo_star_in_sidebar_enabled").asBoolean().
                setValue(diffWithBonusOffline.isPromoStarInSidebarEnabled());
        bonusOffline.getField("promo_star_in_sidebar_enabled").setPresent(thisConfigBonusOffline.isPromoStarInSidebarEnabledSet());
        bonusOffline.getField("sync_period_in_days").asInt().
                setValue(diffWithBonusOffline.getSyncPeriodInDays());
        bonusOffline.getField("sync_period_in_days").setPresent(thisConfigBonusOffline.isSyncPeriodInDaysSet());
        bonusOffline.getField("terms_of_agreement_url").asString().
                setValue(diffWithBonusOffline.getTermsOfAgreementUrl());
        bonusOffline.getField("terms_of_agreement_url").setPresent(thisConfigBonusOffline.isTermsOfAgreementUrlSet());
        bonusOffline.getField("feedback_url").asString().
                setValue(diffWithBonusOffline.getFeedbackUrl());
        bonusOffline.getField("feedback_url").setPresent(thisConfigBonusOffline.isFeedbackUrlSet());

        // sender_karma_settings holds two ints, period and recognizable_delete_actions_amount.
        StrictObjectField senderKarmaSettings =
                mainConfigInnerField.getField("sender_karma_settings").asStrictObject();
        DTOConfiguration.Config.SenderKarmaSettings diffWithSenderKarmaSettings =
                diffWithConfig.getSenderKarmaSettings();
        DTOConfiguration.Config.SenderKarmaSettings thisConfigSenderKarmaSettings =
                thisConfigObject.getSenderKarmaSettings();
        senderKarmaSettings.setPresent(thisConfigObject.isSenderKarmaSettingsSet());
        senderKarmaSettings.getField("period").asInt().setValue(
                diffWithSenderKarmaSettings.getPeriod());
        senderKarmaSettings.getField("period").setPresent(thisConfigSenderKarmaSettings.isPeriodSet());
        senderKarmaSettings.getField("recognizable_delete_actions_amount").asInt().setValue(
                diffWithSenderKarmaSettings.getRecognizableDeleteActionsAmount());
        senderKarmaSettings.getField("recognizable_delete_actions_amount").setPresent(thisConfigSenderKarmaSettings.isRecognizableDeleteActionsAmountSet());

        // app_update holds one boolean.
        StrictObjectField appUpdate =
                mainConfigInnerField.getField("app_update").asStrictObject();
        DTOConfiguration.Config.AppUpdate diffWithAppUpdate =
                diffWithConfig.getAppUpdate();
        DTOConfiguration.Config.AppUpdate thisConfigAppUpdate =
                thisConfigObject.getAppUpdate();
        appUpdate.setPresent(thisConfigObject.isAppUpdateSet());
        appUpdate.getField("enabled").asBoolean().
                setValue(diffWithAppUpdate.isEnabled());
        appUpdate.getField("enabled").setPresent(thisConfigAppUpdate.isEnabledSet());

        mainConfigInnerField.getField("map_plate_enabled").asBoolean().setValue(
                diffWithConfig.isMapPlateEnabled());
        mainConfigInnerField.getField("map_plate_enabled").setPresent(
                thisConfigObject.isMapPlateEnabledSet());
        mainConfigInnerField.getField("use_json_ld").asBoolean().setValue(
                diffWithConfig.isUseJsonLd());
        mainConfigInnerField.getField("use_json_ld").setPresent(
                thisConfigObject.isUseJsonLdSet());

        // welcome_login_screen holds two booleans and the string icon_type.
        StrictObjectField welcomeLoginScreen =
                mainConfigInnerField.getField("welcome_login_screen").asStrictObject();
        DTOConfiguration.Config.WelcomeLoginScreen diffWithWelcomeLoginScreen =
                diffWithConfig.getWelcomeLoginScreen();
        DTOConfiguration.Config.WelcomeLoginScreen thisConfigWelcomeLoginScreen =
                thisConfigObject.getWelcomeLoginScreen();
        welcomeLoginScreen.setPresent(thisConfigObject.isWelcomeLoginScreenSet());
        welcomeLoginScreen.getField("enabled").asBoolean().
                setValue(diffWithWelcomeLoginScreen.isEnabled());
        welcomeLoginScreen.getField("enabled").setPresent(thisConfigWelcomeLoginScreen.isEnabledSet());
        welcomeLoginScreen.getField("enabled_with_check_was_login").asBoolean().
                setValue(diffWithWelcomeLoginScreen.isEnabledWithCheckWasLogin());
        welcomeLoginScreen.getField("enabled_with_check_was_login").setPresent(thisConfigWelcomeLoginScreen.isEnabledWithCheckWasLoginSet());
        welcomeLoginScreen.getField("icon_type").asString().
                setValue(diffWithWelcomeLoginScreen.getIconType());
        welcomeLoginScreen.getField("icon_type").setPresent(thisConfigWelcomeLoginScreen.isIconTypeSet());

        // The next object holds a single boolean leaf.
        StrictObjectField leelooDesign =
                mainConfigInnerField.getField("leeloo_design").asStrictObject();
        DTOConfiguration.Config.LeelooDesign diffWithLeelooDesign =
                diffWithConfig.getLeelooDesign();
        DTOConfiguration.Config.LeelooDesign thisConfigLeelooDesign =
                thisConfigObject.getLeelooDesign();
        leelooDesign.setPresent(thisConfigObject.isLeelooDesignSet());
        leelooDesign.getField("accounts_chooser_cycle_enabled").asBoolean().
                setValue(diffWithLeelooDesign.isAccountsChooserCycleEnabled());
        leelooDesign.getField("accounts_chooser_cycle_enabled").setPresent(thisConfigLeelooDesign.isAccountsChooserCycleEnabledSet());

        // user_themes holds one boolean.
        StrictObjectField userThemes =
                mainConfigInnerField.getField("user_themes").asStrictObject();
        DTOConfiguration.Config.UserThemes diffWithUserThemes =
                diffWithConfig.getUserThemes();
        DTOConfiguration.Config.UserThemes thisConfigUserThemes =
                thisConfigObject.getUserThemes();

        userThemes.setPresent(thisConfigObject.isUserThemesSet());
        userThemes.getField("enabled").asBoolean().setValue(diffWithUserThemes.isEnabled());
        userThemes.getField("enabled").setPresent(thisConfigUserThemes.isEnabledSet());

        mainConfigInnerField.getField("app_center_enabled").asBoolean().setValue(
                diffWithConfig.isAppCenterEnabled());
        mainConfigInnerField.getField("app_center_enabled").setPresent(
                thisConfigObject.isAppCenterEnabledSet());
        mainConfigInnerField.getField("app_center_send_native_crash").asBoolean().setValue(
                diffWithConfig.isAppCenterSendNativeCrash());
        mainConfigInnerField.getField("app_center_send_native_crash").setPresent(
                thisConfigObject.isAppCenterSendNativeCrashSet());

        // email_to_myself_suggestions holds four booleans.
        StrictObjectField emailToMyselfSuggestions =
                mainConfigInnerField.getField("email_to_myself_suggestions").asStrictObject();
        DTOConfiguration.Config.EmailToMyselfSuggestions diffWithEmailToMyselfSuggestions =
                diffWithConfig.getEmailToMyselfSuggestions();
        DTOConfiguration.Config.EmailToMyselfSuggestions thisConfigEmailToMyselfSuggestions =
                thisConfigObject.getEmailToMyselfSuggestions();

        emailToMyselfSuggestions.setPresent(thisConfigObject.isEmailToMyselfSuggestionsSet());
        emailToMyselfSuggestions.getField("drop_down_list_enabled").asBoolean().
                setValue(diffWithEmailToMyselfSuggestions.isDropDownListEnabled());
        emailToMyselfSuggestions.getField("drop_down_list_enabled").setPresent(thisConfigEmailToMyselfSuggestions.isDropDownListEnabledSet());
        emailToMyselfSuggestions.getField("address_book_enabled").asBoolean().
                setValue(diffWithEmailToMyselfSuggestions.isAddressBookEnabled());
        emailToMyselfSuggestions.getField("address_book_enabled").setPresent(thisConfigEmailToMyselfSuggestions.isAddressBookEnabledSet());
        emailToMyselfSuggestions.getField("force_showing_email_in_drop_down").asBoolean().
                setValue(diffWithEmailToMyselfSuggestions.isForceShowingEmailInDropDown());
        emailToMyselfSuggestions.getField("force_showing_email_in_drop_down").setPresent(
                thisConfigEmailToMyselfSuggestions.isForceShowingEmailInDropDownSet());
        emailToMyselfSuggestions.getField("showing_email_in_address_book").asBoolean().
                setValue(diffWithEmailToMyselfSuggestions.isShowingEmailInAddressBook());
        emailToMyselfSuggestions.getField("showing_email_in_address_book").setPresent(
                thisConfigEmailToMyselfSuggestions.isShowingEmailInAddressBookSet());

        // new_email_popup's contacts_count, create_new_task_enabled and create_new_event_enabled
        // share names with leaves in new_actions below, but they are separate fields.
        StrictObjectField newEmailPopup =
                mainConfigInnerField.getField("new_email_popup").asStrictObject();
        DTOConfiguration.Config.NewEmailPopup diffWithNewEmailPopup =
                diffWithConfig.getNewEmailPopup();
        DTOConfiguration.Config.NewEmailPopup thisConfigNewEmailPopup =
                thisConfigObject.getNewEmailPopup();

        // new_email_popup holds five leaves: four booleans and the int contacts_count.
        newEmailPopup.setPresent(thisConfigObject.isNewEmailPopupSet());
        newEmailPopup.getField("enabled").asBoolean().
                setValue(diffWithNewEmailPopup.isEnabled());
        newEmailPopup.getField("enabled").setPresent(thisConfigNewEmailPopup.isEnabledSet());
        newEmailPopup.getField("email_to_myself_enabled").asBoolean().
                setValue(diffWithNewEmailPopup.isEmailToMyselfEnabled());
        newEmailPopup.getField("email_to_myself_enabled").setPresent(
                thisConfigNewEmailPopup.isEmailToMyselfEnabledSet());
        newEmailPopup.getField("create_new_task_enabled").asBoolean().
                setValue(diffWithNewEmailPopup.isCreateNewTaskEnabled());
        newEmailPopup.getField("create_new_task_enabled").setPresent(
                thisConfigNewEmailPopup.isCreateNewTaskEnabledSet());
        newEmailPopup.getField("create_new_event_enabled").asBoolean().
                setValue(diffWithNewEmailPopup.isCreateNewEventEnabled());
        newEmailPopup.getField("create_new_event_enabled").setPresent(
                thisConfigNewEmailPopup.isCreateNewEventEnabledSet());
        // This contacts_count belongs to new_email_popup and is flagged from
        // thisConfigNewEmailPopup.
        newEmailPopup.getField("contacts_count").asInt().
                setValue(diffWithNewEmailPopup.getContactsCount());
        newEmailPopup.getField("contacts_count").setPresent(
                thisConfigNewEmailPopup.isContactsCountSet());

        // new_actions holds four direct leaves and the nested email_to_myself_style object with
        // five string leaves.
        StrictObjectField newActions =
                mainConfigInnerField.getField("new_actions").asStrictObject();
        DTOConfiguration.Config.NewActionsDrawer diffWithNewActionsDrawer =
                diffWithConfig.getNewActions();
        DTOConfiguration.Config.NewActionsDrawer thisConfigNewActionsDrawer =
                thisConfigObject.getNewActions();

        newActions.setPresent(thisConfigObject.isNewActionsSet());
        newActions.getField("enabled").asBoolean().setValue(diffWithNewActionsDrawer.isEnabled());
        newActions.getField("enabled").setPresent(thisConfigNewActionsDrawer.isEnabledSet());
        newActions.getField("contacts_count").asInt().setValue(diffWithNewActionsDrawer.getContactsCount());
        newActions.getField("contacts_count").setPresent(thisConfigNewActionsDrawer.isContactsCountSet());
        newActions.getField("create_new_task_enabled").asBoolean().setValue(diffWithNewActionsDrawer.isCreateNewTaskEnabled());
        newActions.getField("create_new_task_enabled").setPresent(thisConfigNewActionsDrawer.isCreateNewTaskEnabledSet());
        newActions.getField("create_new_event_enabled").asBoolean().setValue(diffWithNewActionsDrawer.isCreateNewEventEnabled());
        newActions.getField("create_new_event_enabled").setPresent(thisConfigNewActionsDrawer.isCreateNewEventEnabledSet());

        // email_to_myself_style is flagged from thisConfigNewActionsDrawer. All of its leaves,
        // including the text colour, are strings copied as text.
        StrictObjectField emailToMyselfStyle = newActions.getField("email_to_myself_style").asStrictObject();
        DTOConfiguration.Config.NewActionsDrawer
                .EmailToMyselfStyle diffWithEmailToMyselfStyle = diffWithNewActionsDrawer.getEmailToMyselfStyle();
        DTOConfiguration.Config.NewActionsDrawer
                .EmailToMyselfStyle thisConfigEmailToMyselfStyle = thisConfigNewActionsDrawer.getEmailToMyselfStyle();

        emailToMyselfStyle.setPresent(thisConfigNewActionsDrawer.isEmailToMyselfStyleSet());

        emailToMyselfStyle.getField("icon_style").asString().setValue(diffWithEmailToMyselfStyle.getIconStyle());
        emailToMyselfStyle.getField("icon_style").setPresent(thisConfigEmailToMyselfStyle.isIconStyleSet());

        emailToMyselfStyle.getField("title_dynamic_string_key").asString().setValue(diffWithEmailToMyselfStyle.getTitleDynamicStringKey());
        emailToMyselfStyle.getField("title_dynamic_string_key").setPresent(thisConfigEmailToMyselfStyle.isTitleDynamicStringKeySet());

        emailToMyselfStyle.getField("title_typeface").asString().setValue(diffWithEmailToMyselfStyle.getTitleTypeface());
        emailToMyselfStyle.getField("title_typeface").setPresent(thisConfigEmailToMyselfStyle.isTitleTypefaceSet());

        emailToMyselfStyle.getField("title_font_family").asString().setValue(diffWithEmailToMyselfStyle.getTitleFontFamily());
        emailToMyselfStyle.getField("title_font_family").setPresent(thisConfigEmailToMyselfStyle.isTitleFontFamilySet());

        emailToMyselfStyle.getField("title_text_color").asString().setValue(diffWithEmailToMyselfStyle.getTitleTextColor());
        emailToMyselfStyle.getField("title_text_color").setPresent(thisConfigEmailToMyselfStyle.isTitleTextColorSet());


        // accounts_popup holds an enabled boolean and the int accounts_count.
        StrictObjectField accountsPopup =
                mainConfigInnerField.getField("accounts_popup").asStrictObject();
        DTOConfiguration.Config.AccountsPopup diffWithAccountsPopup = diffWithConfig.getAccountsPopup();
        DTOConfiguration.Config.AccountsPopup thisConfigAccountsPopup = thisConfigObject.getAccountsPopup();

        accountsPopup.setPresent(thisConfigObject.isAccountsPopupSet());
        accountsPopup.getField("enabled").asBoolean().setValue(diffWithAccountsPopup.isEnabled());
        accountsPopup.getField("enabled").setPresent(thisConfigAccountsPopup.isEnabledSet());
        accountsPopup.getField("accounts_count").asInt().setValue(diffWithAccountsPopup.getAccountsCount());
        accountsPopup.getField("accounts_count").setPresent(thisConfigAccountsPopup.isAccountsCountSet());

        // suggests_from_clipboard has no direct leaves; it holds only new_mail_suggests.
        StrictObjectField suggestsFromClipboard =
                mainConfigInnerField.getField("suggests_from_clipboard").asStrictObject();
        DTOConfiguration.Config.SuggestsFromClipboard diffWithSuggestsFromClipboard =
                diffWithConfig.getSuggestsFromClipboard();
        DTOConfiguration.Config.SuggestsFromClipboard thisConfigSuggestsFromClipboard =
                thisConfigObject.getSuggestsFromClipboard();

        suggestsFromClipboard.setPresent(thisConfigObject.isSuggestsFromClipboardSet());

        // new_mail_suggests holds two booleans and three int timings: two suggest TTLs in seconds
        // and clipboard_expiry_time.
        StrictObjectField newMailSuggests =
                suggestsFromClipboard.getField("new_mail_suggests").asStrictObject();
        DTOConfiguration.Config.SuggestsFromClipboard.NewMailSuggests diffWithNewMailSuggests =
                diffWithSuggestsFromClipboard.getNewMailSuggests();
        DTOConfiguration.Config.SuggestsFromClipboard.NewMailSuggests thisConfigNewMailSuggests =
                thisConfigSuggestsFromClipboard.getNewMailSuggests();

        newMailSuggests.setPresent(thisConfigSuggestsFromClipboard.isNewMailSuggestsSet());

        newMailSuggests.getField("enabled_for_email").asBoolean().setValue(diffWithNewMailSuggests.isEnabledForEmail());
        newMailSuggests.getField("enabled_for_email").setPresent(thisConfigNewMailSuggests.isEnabledForEmailSet());
        newMailSuggests.getField("enabled_for_text").asBoolean().setValue(diffWithNewMailSuggests.isEnabledForText());
        newMailSuggests.getField("enabled_for_text").setPresent(thisConfigNewMailSuggests.isEnabledForTextSet());
        newMailSuggests.getField("email_suggest_ttl_in_seconds").asInt().setValue(
                diffWithNewMailSuggests.getEmailSuggestTtlInSeconds());
        newMailSuggests.getField("email_suggest_ttl_in_seconds").setPresent(thisConfigNewMailSuggests.isEmailSuggestTtlInSecondsSet());
        newMailSuggests.getField("text_suggest_ttl_in_seconds").asInt().setValue(
                diffWithNewMailSuggests.getTextSuggestTtlInSeconds());
        newMailSuggests.getField("text_suggest_ttl_in_seconds").setPresent(thisConfigNewMailSuggests.isTextSuggestTtlInSecondsSet());
        newMailSuggests.getField("clipboard_expiry_time").asInt().setValue(
                diffWithNewMailSuggests.getClipboardExpiryTime());
        newMailSuggests.getField("clipboard_expiry_time").setPresent(thisConfigNewMailSuggests.isClipboardExpiryTimeSet());


        // mails_list_attaches_preview holds one leaf, enabled_in_folder, copied as a string rather
        // than a boolean.
        StrictObjectField mailsListAttachesPreview =
                mainConfigInnerField.getField("mails_list_attaches_preview").asStrictObject();
        DTOConfiguration.Config.MailsListAttachesPreview diffWithMailsListAttachesPreview =
                diffWithConfig.getMailsListAttachesPreview();
        DTOConfiguration.Config.MailsListAttachesPreview thisConfigMailsListAttachesPreview =
                thisConfigObject.getMailsListAttachesPreview();

        mailsListAttachesPreview.setPresent(thisConfigObject.isMailsListAttachesPreviewSet());
        mailsListAttachesPreview.getField("enabled_in_folder").asString().setValue(
                diffWithMailsListAttachesPreview.getEnabledInFolder());
        mailsListAttachesPreview.getField("enabled_in_folder").setPresent(thisConfigMailsListAttachesPreview.isEnabledInFolderSet());

        // mails_list_prefetcher_delay holds the int default_delay and the free object
        // custom_folders.
        StrictObjectField mailsListPrefetcherDelay =
                mainConfigInnerField.getField("mails_list_prefetcher_delay").asStrictObject();
        DTOConfiguration.Config.MailsListPrefetcherDelay diffWithMailsListPrefetcherDelay =
                diffWithConfig.getMailsListPrefetcherDelay();
        DTOConfiguration.Config.MailsListPrefetcherDelay thisConfigMailsListPrefetcherDelay =
                thisConfigObject.getMailsListPrefetcherDelay();
        mailsListPrefetcherDelay.setPresent(thisConfigObject.isMailsListPrefetcherDelaySet());
        mailsListPrefetcherDelay.getField("default_delay").asInt().setValue(
                diffWithMailsListPrefetcherDelay.getDefaultDelay());
        mailsListPrefetcherDelay.getField("default_delay").setPresent(thisConfigMailsListPrefetcherDelay.isDefaultDelaySet());

        // custom_folders is a free object nested inside a strict one. Its flag comes from the
        // prefetcher-delay DTO, not from the Config DTO.
        FreeObjectField customFolders = mailsListPrefetcherDelay.getField("custom_folders").asFreeObject();
        // This is set before the loop, since each folder entry copies customFolders.isPresent().
        customFolders.setPresent(thisConfigMailsListPrefetcherDelay.isCustomFoldersSet());
        // The loop adds one string child per entry of diffWith's map. Example:
        // isCustomFoldersSet() true and entries {inbox=500} give a child inbox with the text
        // "500", present true.
        for (Map.Entry<String, String> entry : diffWithMailsListPrefetcherDelay.getCustomFolders().entrySet()) {
            customFolders.addField(entry.getKey()).asString().setValue(entry.getValue());
            customFolders.getField(entry.getKey()).setPresent(customFolders.isPresent());
        }

        // contacts_export holds three booleans and the int upload_period_in_hours.
        StrictObjectField contactsExport =
                mainConfigInnerField.getField("contacts_export").asStrictObject();
        DTOConfiguration.Config.ContactsExport diffWithContactsExport =
                diffWithConfig.getContactsExport();
        DTOConfiguration.Config.ContactsExport thisConfigContactsExport =
                thisConfigObject.getContactsExport();
        contactsExport.setPresent(thisConfigObject.isContactsExportSet());
        contactsExport.getField("enabled").asBoolean().
                setValue(diffWithContactsExport.isEnabled());
        contactsExport.getField("enabled").setPresent(thisConfigContactsExport.isEnabledSet());
        contactsExport.getField("upload_period_in_hours").asInt().
                setValue(diffWithContactsExport.getUploadPeriodInHours());
        contactsExport.getField("upload_period_in_hours").setPresent(thisConfigContactsExport.isUploadPeriodInHoursSet());
        contactsExport.getField("force_export").asBoolean().
                setValue(diffWithContactsExport.isForceExport());
        contactsExport.getField("force_export").setPresent(thisConfigContactsExport.isForceExportSet());
        contactsExport.getField("has_menu_item").asBoolean().
                setValue(diffWithContactsExport.isHasMenuItem());
        contactsExport.getField("has_menu_item").setPresent(thisConfigContactsExport.isHasMenuItemSet());


        // The next object holds eleven leaves: ten booleans and one string.
        StrictObjectField marusia =
                mainConfigInnerField.getField("marusia").asStrictObject();
        DTOConfiguration.Config.Marusia diffWithMarusia = diffWithConfig.getMarusia();
        DTOConfiguration.Config.Marusia thisConfigMarusia = thisConfigObject.getMarusia();

        marusia.setPresent(thisConfigObject.isMarusiaSet());

        marusia.getField("marusia_enabled").asBoolean().setValue(diffWithMarusia.isMarusiaEnabled());
        marusia.getField("marusia_enabled").setPresent(thisConfigMarusia.isMarusiaEnabledSet());
        marusia.getField("anon_session_enabled").asBoolean().setValue(diffWithMarusia.isAnonSessionEnabled());
        marusia.getField("anon_session_enabled").setPresent(thisConfigMarusia.isAnonSessionEnabledSet());
        marusia.getField("mail_ru_skill_enabled").asBoolean().setValue(diffWithMarusia.isMailRuSkillEnabled());
        marusia.getField("mail_ru_skill_enabled").setPresent(thisConfigMarusia.isMailRuSkillEnabledSet());
        marusia.getField("welcome_logo_enabled").asBoolean().setValue(diffWithMarusia.isWelcomeLogoEnabled());
        marusia.getField("welcome_logo_enabled").setPresent(thisConfigMarusia.isWelcomeLogoEnabledSet());

        // The one string leaf of this object sits among its booleans and is copied as text.
        marusia.getField("marusia_read_mail").asString().setValue(diffWithMarusia.getMarusiaReadMail());
        marusia.getField("marusia_read_mail").setPresent(thisConfigMarusia.isMarusiaReadMailSet());

        marusia.getField("marusia_skill_flow_mode_enabled").asBoolean().setValue(diffWithMarusia.isMarusiaSkillFlowModeEnabled());
        marusia.getField("marusia_skill_flow_mode_enabled").setPresent(thisConfigMarusia.isMarusiaSkillFlowModeEnabledSet());

        marusia.getField("deeplinks_enabled").asBoolean().setValue(diffWithMarusia.isDeeplinksEnabled());
        marusia.getField("deeplinks_enabled").setPresent(thisConfigMarusia.isDeeplinksEnabledSet());

        marusia.getField("snow_promo_enabled").asBoolean().setValue(diffWithMarusia.isSnowPromoEnabled());
        marusia.getField("snow_promo_enabled").setPresent(thisConfigMarusia.isSnowPromoEnabledSet());

        marusia.getField("marusia_show_promo_popup").asBoolean().setValue(diffWithMarusia.isMarusiaShowPromoPopup());
        marusia.getField("marusia_show_promo_popup").setPresent(thisConfigMarusia.isMarusiaShowPromoPopupSet());

        marusia.getField("marusia_tab_logo_animation_enabled").asBoolean().setValue(diffWithMarusia.isMarusiaTabLogoAnimationEnabled());
        marusia.getField("marusia_tab_logo_animation_enabled").setPresent(thisConfigMarusia.isMarusiaTabLogoAnimationEnabledSet());

        marusia.getField("marusia_important_messages_enabled").asBoolean().setValue(diffWithMarusia.isMarusiaImportantMessagesEnabled());
        marusia.getField("marusia_important_messages_enabled").setPresent(thisConfigMarusia.isMarusiaImportantMessagesEnabledSet());

        // ad_config holds three nested objects, consent_manager, design and tracking_config, which
        // are written first, then fifteen direct leaves.
        StrictObjectField adConfig =
                mainConfigInnerField.getField("ad_config").asStrictObject();
        DTOConfiguration.Config.AdConfig diffWithAdConfig = diffWithConfig.getAdConfig();
        DTOConfiguration.Config.AdConfig thisConfigAdConfig = thisConfigObject.getAdConfig();

        adConfig.setPresent(thisConfigObject.isAdConfigSet());

        // consent_manager holds five leaves: the int sdk_id, two strings and two booleans.
        StrictObjectField consentManager = adConfig.getField("consent_manager").asStrictObject();
        DTOConfiguration.Config.AdConfig.ConsentManager diffWithConsentManager
                = diffWithAdConfig.getConsentManager();
        DTOConfiguration.Config.AdConfig.ConsentManager thisConfigConsentManager
                = thisConfigAdConfig.getConsentManager();

        consentManager.setPresent(thisConfigAdConfig.isConsentManagerSet());
        consentManager.getField("sdk_id").asInt().setValue(diffWithConsentManager.getSdkId());
        consentManager.getField("sdk_id").setPresent(thisConfigConsentManager.isSdkIdSet());
        consentManager.getField("server_domain").asString().setValue(diffWithConsentManager.getServerDomain());
        consentManager.getField("server_domain").setPresent(thisConfigConsentManager.isServerDomainSet());
        consentManager.getField("show_strategy").asString().setValue(diffWithConsentManager.getShowStrategy());
        consentManager.getField("show_strategy").setPresent(thisConfigConsentManager.isShowStrategySet());
        consentManager.getField("force_load_ad").asBoolean().setValue(diffWithConsentManager.isForceLoadAd());
        consentManager.getField("force_load_ad").setPresent(thisConfigConsentManager.isForceLoadAdSet());
        consentManager.getField("force_cmp_server_update").asBoolean().setValue(diffWithConsentManager.isForceCmpServerUpdate());
        consentManager.getField("force_cmp_server_update").setPresent(thisConfigConsentManager.isForceCmpServerUpdateSet());

        // design holds eight leaves: seven booleans and the int show_disclaimer_duration.
        StrictObjectField design =
                adConfig.getField("design").asStrictObject();
        DTOConfiguration.Config.AdConfig.Design diffWithDesign = diffWithAdConfig.getDesign();
        DTOConfiguration.Config.AdConfig.Design thisConfigDesign = thisConfigAdConfig.getDesign();

        design.setPresent(thisConfigAdConfig.isDesignSet());
        design.getField("new_ad_style").asBoolean().setValue(diffWithDesign.isNewAdStyle());
        design.getField("new_ad_style").setPresent(thisConfigDesign.isNewAdStyleSet());

        design.getField("show_close").asBoolean().setValue(diffWithDesign.isShowClose());
        design.getField("show_close").setPresent(thisConfigDesign.isShowCloseSet());

        design.getField("square_icon").asBoolean().setValue(diffWithDesign.isSquareIcon());
        design.getField("square_icon").setPresent(thisConfigDesign.isSquareIconSet());

        design.getField("colored_background").asBoolean().setValue(diffWithDesign.isColoredBackground());
        design.getField("colored_background").setPresent(thisConfigDesign.isColoredBackgroundSet());

        design.getField("ads_icon_background_enabled").asBoolean().setValue(diffWithDesign.isAdsIconBackgroundEnabled());
        design.getField("ads_icon_background_enabled").setPresent(thisConfigDesign.isAdsIconBackgroundEnabledSet());

        design.getField("button_for_mt_multiformat_enabled").asBoolean().setValue(diffWithDesign.isButtonForMtMultiformatEnabled());
        design.getField("button_for_mt_multiformat_enabled").setPresent(thisConfigDesign.isButtonForMtMultiformatEnabledSet());

        design.getField("show_disclaimer_duration").asInt().setValue(diffWithDesign.getShowDisclaimerDuration());
        design.getField("show_disclaimer_duration").setPresent(thisConfigDesign.isShowDisclaimerDurationSet());

        design.getField("label_visible").asBoolean().setValue(diffWithDesign.isLabelVisible());
        design.getField("label_visible").setPresent(thisConfigDesign.isLabelVisibleSet());

        // tracking_config holds two ints. banner_min_height_percent is copied as given, so a
        // diffWith value of 150 is written as 150 with no clamping.
        StrictObjectField trackingConfig =
                adConfig.getField("tracking_config").asStrictObject();
        DTOConfiguration.Config.AdConfig.TrackingConfig diffWithTrackingConfig
                = diffWithAdConfig.getTrackingConfig();
        DTOConfiguration.Config.AdConfig.TrackingConfig thisConfigTrackingConfig
                = thisConfigAdConfig.getTrackingConfig();

        trackingConfig.setPresent(thisConfigAdConfig.isTrackingConfigSet());

        trackingConfig.getField("banner_min_height_percent").asInt().
                setValue(diffWithTrackingConfig.getBannerMinHeightPercent());
        trackingConfig.getField("banner_min_height_percent").setPresent(thisConfigTrackingConfig.isBannerMinHeightPercentSet());

        trackingConfig.getField("banner_shown_milliseconds").asInt().
                setValue(diffWithTrackingConfig.getBannerShownMilliseconds());
        trackingConfig.getField("banner_shown_milliseconds").setPresent(thisConfigTrackingConfig.isBannerShownMillisecondsSet());

        // ad_config's direct leaves are written after its nested objects. They mix two strings,
        // three ints and ten booleans.
        adConfig.getField("mt_cache_clear_strategy").asString().setValue(diffWithAdConfig.getMtCacheClearStrategy());
        adConfig.getField("mt_cache_clear_strategy").setPresent(thisConfigAdConfig.isMtCacheClearStrategySet());

        adConfig.getField("mt_cached_banner_ttl").asInt().setValue(diffWithAdConfig.getMtCachedBannerTtl());
        adConfig.getField("mt_cached_banner_ttl").setPresent(thisConfigAdConfig.isMtCachedBannerTtlSet());

        adConfig.getField("mt_handle_data_enabled").asBoolean().setValue(diffWithAdConfig.isMtHandleDataEnabled());
        adConfig.getField("mt_handle_data_enabled").setPresent(thisConfigAdConfig.isMtHandleDataEnabledSet());

        adConfig.getField("preload_cache_duration").asInt().setValue(diffWithAdConfig.getPreloadCacheDuration());
        adConfig.getField("preload_cache_duration").setPresent(thisConfigAdConfig.isPreloadCacheDurationSet());

        adConfig.getField("ttl_override").asInt().setValue(diffWithAdConfig.getTtlOverride());
        adConfig.getField("ttl_override").setPresent(thisConfigAdConfig.isTtlOverrideSet());

        adConfig.getField("mobile_ads_initialization_enabled").asBoolean().setValue(diffWithAdConfig.isMobileAdsInitializationEnabled());
        adConfig.getField("mobile_ads_initialization_enabled").setPresent(thisConfigAdConfig.isMobileAdsInitializationEnabledSet());

        adConfig.getField("enabled_in_filtered_folder").asBoolean().setValue(diffWithAdConfig.isEnabledInFilteredFolder());
        adConfig.getField("enabled_in_filtered_folder").setPresent(thisConfigAdConfig.isEnabledInFilteredFolderSet());

        adConfig.getField("scheme").asString().setValue(diffWithAdConfig.getScheme());
        adConfig.getField("scheme").setPresent(thisConfigAdConfig.isSchemeSet());

        adConfig.getField("new_module").asBoolean().setValue(diffWithAdConfig.isNewModule());
        adConfig.getField("new_module").setPresent(thisConfigAdConfig.isNewModuleSet());

        adConfig.getField("new_module_loading").asBoolean().setValue(diffWithAdConfig.isNewModuleLoading());
        adConfig.getField("new_module_loading").setPresent(thisConfigAdConfig.isNewModuleLoadingSet());

        adConfig.getField("new_module_stats").asBoolean().setValue(diffWithAdConfig.isNewModuleStats());
        adConfig.getField("new_module_stats").setPresent(thisConfigAdConfig.isNewModuleStatsSet());

        adConfig.getField("applovin_init_on_start").asBoolean().setValue(diffWithAdConfig.isApplovinInitOnStart());
        adConfig.getField("applovin_init_on_start").setPresent(thisConfigAdConfig.isApplovinInitOnStartSet());

        adConfig.getField("mt_load_with_video").asBoolean().setValue(diffWithAdConfig.isMtLoadWithVideo());
        adConfig.getField("mt_load_with_video").setPresent(thisConfigAdConfig.isMtLoadWithVideoSet());

        adConfig.getField("mt_preload_with_video").asBoolean().setValue(diffWithAdConfig.isMtPreloadWithVideo());
        adConfig.getField("mt_preload_with_video").setPresent(thisConfigAdConfig.isMtPreloadWithVideoSet());

        adConfig.getField("ad_loading_analytics").asBoolean().setValue(diffWithAdConfig.isAdLoadingAnalytics());
        adConfig.getField("ad_loading_analytics").setPresent(thisConfigAdConfig.isAdLoadingAnalyticsSet());

        // calls holds eleven leaves: nine booleans, the string video_priority and the int
        // p2p_ringing_timeout.
        StrictObjectField calls =
                mainConfigInnerField.getField("calls").asStrictObject();
        DTOConfiguration.Config.Calls diffWithCalls = diffWithConfig.getCalls();
        DTOConfiguration.Config.Calls thisConfigCalls = thisConfigObject.getCalls();

        calls.setPresent(thisConfigObject.isCallsSet());

        calls.getField("link_enabled").asBoolean().setValue(diffWithCalls.isLinkEnabled());
        calls.getField("link_enabled").setPresent(thisConfigCalls.isLinkEnabledSet());

        calls.getField("popup_enabled").asBoolean().setValue(diffWithCalls.isPopupEnabled());
        calls.getField("popup_enabled").setPresent(thisConfigCalls.isPopupEnabledSet());

        calls.getField("account_menu_enabled").asBoolean().setValue(diffWithCalls.isAccountMenuEnabled());
        calls.getField("account_menu_enabled").setPresent(thisConfigCalls.isAccountMenuEnabledSet());

        calls.getField("viewfinder_enabled").asBoolean().setValue(diffWithCalls.isViewfinderEnabled());
        calls.getField("viewfinder_enabled").setPresent(thisConfigCalls.isViewfinderEnabledSet());

        calls.getField("video_priority").asString().setValue(diffWithCalls.getVideoPriority());
        calls.getField("video_priority").setPresent(thisConfigCalls.isVideoPrioritySet());

        calls.getField("join_enabled").asBoolean().setValue(diffWithCalls.isJoinEnabled());
        calls.getField("join_enabled").setPresent(thisConfigCalls.isJoinEnabledSet());

        calls.getField("chat_enabled").asBoolean().setValue(diffWithCalls.isChatEnabled());
        calls.getField("chat_enabled").setPresent(thisConfigCalls.isChatEnabledSet());

        calls.getField("quality_survey_enabled").asBoolean().setValue(diffWithCalls.isQualitySurveyEnabled());
        calls.getField("quality_survey_enabled").setPresent(thisConfigCalls.isQualitySurveyEnabledSet());

        calls.getField("p2p_enabled").asBoolean().setValue(diffWithCalls.isP2pEnabled());
        calls.getField("p2p_enabled").setPresent(thisConfigCalls.isP2pEnabledSet());

        calls.getField("p2p_outgoing_enabled").asBoolean().setValue(diffWithCalls.isP2pOutgoingEnabled());
        calls.getField("p2p_outgoing_enabled").setPresent(thisConfigCalls.isP2pOutgoingEnabledSet());

        calls.getField("p2p_ringing_timeout").asInt().setValue(diffWithCalls.getP2pRingingTimeout());
        calls.getField("p2p_ringing_timeout").setPresent(thisConfigCalls.isP2pRingingTimeoutSet());

        // caller_identification holds a boolean and the int update_period.
        StrictObjectField callerIdentification =
                mainConfigInnerField.getField("caller_identification").asStrictObject();
        DTOConfiguration.Config.CallerIdentification diffWithCallerIdentification = diffWithConfig.getCallerIdentification();
        DTOConfiguration.Config.CallerIdentification thisConfigCallerIdentification = thisConfigObject.getCallerIdentification();

        callerIdentification.setPresent(thisConfigObject.isCallerIdentificationSet());

        callerIdentification.getField("notification_enabled").asBoolean().setValue(diffWithCallerIdentification.isNotificationEnabled());
        callerIdentification.getField("notification_enabled").setPresent(thisConfigCallerIdentification.isNotificationEnabledSet());

        callerIdentification.getField("update_period").asInt().setValue(diffWithCallerIdentification.getUpdatePeriod());
        callerIdentification.getField("update_period").setPresent(thisConfigCallerIdentification.isUpdatePeriodSet());

        // max_nesting_folders_level is an int copied without bounds.
        mainConfigInnerField.getField("max_nesting_folders_level").asInt().setValue(diffWithConfig.getMaxNestingFoldersLevel());
        mainConfigInnerField.getField("max_nesting_folders_level").setPresent(thisConfigObject.isMaxNestingFoldersLevelSet());

        // contact_card has no direct leaves; it holds contact_card_actions with two strings, main
        // and secondary.
        StrictObjectField contactCard =
                mainConfigInnerField.getField("contact_card").asStrictObject();
        DTOConfiguration.Config.ContactCard diffWithContactCard
                = diffWithConfig.getContactCard();
        DTOConfiguration.Config.ContactCard thisConfigContactCard
                = thisConfigObject.getContactCard();

        contactCard.setPresent(thisConfigObject.isContactCardSet());

        StrictObjectField contactCardActions =
                contactCard.getField("contact_card_actions").asStrictObject();
        DTOConfiguration.Config.ContactCard.ContactCardActions diffWithContactCardActions
                = diffWithContactCard.getContactCardActions();
        DTOConfiguration.Config.ContactCard.ContactCardActions thisConfigContactCardActions
                = thisConfigContactCard.getContactCardActions();

        contactCardActions.setPresent(thisConfigContactCard.isContactCardActionsSet());

        contactCardActions.getField("main").asString().setValue(diffWithContactCardActions.getMain());
        contactCardActions.getField("main").setPresent(thisConfigContactCardActions.isMainSet());

        contactCardActions.getField("secondary").asString().setValue(diffWithContactCardActions.getSecondary());
        contactCardActions.getField("secondary").setPresent(thisConfigContactCardActions.isSecondarySet());

        // The payment object here holds the string merchant_id and the nested payment_plates.
        StrictObjectField googlePay =
                mainConfigInnerField.getField("google_pay").asStrictObject();
        DTOConfiguration.Config.GooglePay diffWithGooglePay
                = diffWithConfig.getGooglePay();
        DTOConfiguration.Config.GooglePay thisConfigGooglePay
                = thisConfigObject.getGooglePay();

        googlePay.setPresent(thisConfigObject.isGooglePaySet());

        googlePay.getField("merchant_id").asString().setValue(diffWithGooglePay.getMerchantId());
        googlePay.getField("merchant_id").setPresent(thisConfigGooglePay.isMerchantIdSet());

        // payment_plates holds two booleans and two strings. The node is flagged from the payment
        // DTO one level up, and the leaves from their own DTO.
        StrictObjectField paymentPlatesGooglePay =
                googlePay.getField("payment_plates").asStrictObject();
        DTOConfiguration.Config.GooglePay.PaymentPlates diffWithPaymentPlatesGooglePay
                = diffWithGooglePay.getPaymentPlates();
        DTOConfiguration.Config.GooglePay.PaymentPlates thisConfigPaymentPlatesGooglePay
                = thisConfigGooglePay.getPaymentPlates();

        paymentPlatesGooglePay.setPresent(thisConfigGooglePay.isPaymentPlatesSet());

        paymentPlatesGooglePay.getField("force_google_pay_button_on_plate")
                .asBoolean().setValue(diffWithPaymentPlatesGooglePay.isForceGooglePayButtonOnPlate());
        paymentPlatesGooglePay.getField("force_google_pay_button_on_plate")
                .setPresent(thisConfigPaymentPlatesGooglePay.isForceGooglePayButtonOnPlateSet());

        paymentPlatesGooglePay.getField("allow_credit_card_fallback")
                .asBoolean().setValue(diffWithPaymentPlatesGooglePay.isAllowCreditCardFallback());
        paymentPlatesGooglePay.getField("allow_credit_card_fallback")
                .setPresent(thisConfigPaymentPlatesGooglePay.isAllowCreditCardFallbackSet());

        paymentPlatesGooglePay.getField("gateway_merchant_id")
                .asString().setValue(diffWithPaymentPlatesGooglePay.getGatewayMerchantId());
        paymentPlatesGooglePay.getField("gateway_merchant_id")
                .setPresent(thisConfigPaymentPlatesGooglePay.isGatewayMerchantIdSet());

        paymentPlatesGooglePay.getField("filter_merchants")
                .asString().setValue(diffWithPaymentPlatesGooglePay.getFilterMerchants());
        paymentPlatesGooglePay.getField("filter_merchants").setPresent(thisConfigPaymentPlatesGooglePay.isFilterMerchantsSet());

        mainConfigInnerField.getField("archive_action_enabled").asBoolean().setValue(
                diffWithConfig.isArchiveActionEnabled());
        mainConfigInnerField.getField("archive_action_enabled").setPresent(
                thisConfigObject.isArchiveActionEnabledSet());

        // quick_action_swipe_right holds three booleans and the string default_action.
        StrictObjectField swipeRight =
                mainConfigInnerField.getField("quick_action_swipe_right").asStrictObject();
        DTOConfiguration.Config.QuickActionSwipeRight diffWithSwipeRight
                = diffWithConfig.getQuickActionSwipeRight();
        DTOConfiguration.Config.QuickActionSwipeRight thisConfigSwipeRight
                = thisConfigObject.getQuickActionSwipeRight();

        swipeRight.setPresent(thisConfigObject.isQuickActionSwipeRightSet());

        swipeRight.getField("enabled").asBoolean().setValue(diffWithSwipeRight.isEnabled());
        swipeRight.getField("enabled").setPresent(thisConfigSwipeRight.isEnabledSet());

        swipeRight.getField("vibrate").asBoolean().setValue(diffWithSwipeRight.isVibrate());
        swipeRight.getField("vibrate").setPresent(thisConfigSwipeRight.isVibrateSet());

        swipeRight.getField("default_action").asString().setValue(diffWithSwipeRight.getDefaultAction());
        swipeRight.getField("default_action").setPresent(thisConfigSwipeRight.isDefaultActionSet());

        swipeRight.getField("enabled_for_custom_archive_folders").asBoolean()
                .setValue(diffWithSwipeRight.isEnabledForCustomArchiveFolders());
        swipeRight.getField("enabled_for_custom_archive_folders")
                .setPresent(thisConfigSwipeRight.isEnabledForCustomArchiveFoldersSet());

        // miniapps holds four string leaves: usage, the catalog usage, app_url and url_type.
        StrictObjectField miniapps =
                mainConfigInnerField.getField("miniapps").asStrictObject();
        DTOConfiguration.Config.Miniapps diffWithMiniapps
                = diffWithConfig.getMiniapps();
        DTOConfiguration.Config.Miniapps thisConfigMiniapps
                = thisConfigObject.getMiniapps();

        miniapps.setPresent(thisConfigObject.isMiniappsSet());

        miniapps.getField("usage").asString().setValue(diffWithMiniapps.getUsage());
        miniapps.getField("usage").setPresent(thisConfigMiniapps.isUsageSet());
        miniapps.getField("miniapps_catalog_in_more_tab_usage").asString().setValue(
                diffWithMiniapps.getMiniappsCatalogInMoreTabUsage());
        miniapps.getField("miniapps_catalog_in_more_tab_usage").setPresent(thisConfigMiniapps.isMiniappsCatalogInMoreTabUsageSet());
        miniapps.getField("app_url").asString().setValue(diffWithMiniapps.getAppUrl());
        miniapps.getField("app_url").setPresent(thisConfigMiniapps.isAppUrlSet());
        miniapps.getField("url_type").asString().setValue(diffWithMiniapps.getUrlType());
        miniapps.getField("url_type").setPresent(thisConfigMiniapps.isUrlTypeSet());

        mainConfigInnerField.getField("use_supervisor_job_in_workers").asBoolean().setValue(
                diffWithConfig.isUseSupervisorJobInWorkers());
        mainConfigInnerField.getField("use_supervisor_job_in_workers").setPresent(
                thisConfigObject.isUseSupervisorJobInWorkersSet());

        mainConfigInnerField.getField("analytic_of_sending_open_and_ack_enabled").asBoolean().setValue(
                diffWithConfig.isAnalyticOfSendingOpenAndAckEnabled());
        mainConfigInnerField.getField("analytic_of_sending_open_and_ack_enabled").setPresent(
                thisConfigObject.isAnalyticOfSendingOpenAndAckEnabledSet());

        mainConfigInnerField.getField("analytic_open_url_save_in_local_data_base_enabled").asBoolean().setValue(
                diffWithConfig.isAnalyticOpenUrlSaveInLocalDataBaseEnabled());
        mainConfigInnerField.getField("analytic_open_url_save_in_local_data_base_enabled").setPresent(
                thisConfigObject.isAnalyticOpenUrlSaveInLocalDataBaseEnabledSet());

        // The next object holds four booleans and four nested objects; two of those nested objects
        // each hold four further objects.
        StrictObjectField okTracer =
                mainConfigInnerField.getField("ok_tracer").asStrictObject();
        DTOConfiguration.Config.OkTracer diffWithOkTracer = diffWithConfig.getOkTracer();
        DTOConfiguration.Config.OkTracer thisConfigOkTracer = thisConfigObject.getOkTracer();
        okTracer.setPresent(thisConfigObject.isOkTracerSet());
        okTracer.getField("debug_upload_enabled").asBoolean().setValue(diffWithOkTracer.isDebugUploadEnabled());
        okTracer.getField("debug_upload_enabled").setPresent(thisConfigOkTracer.isDebugUploadEnabledSet());

        okTracer.getField("crash_reports_enabled").asBoolean().setValue(diffWithOkTracer.isCrashReportsEnabled());
        okTracer.getField("crash_reports_enabled").setPresent(thisConfigOkTracer.isCrashReportsEnabledSet());

        okTracer.getField("asserter_enabled").asBoolean().setValue(diffWithOkTracer.isAsserterEnabled());
        okTracer.getField("asserter_enabled").setPresent(thisConfigOkTracer.isAsserterEnabledSet());

        okTracer.getField("send_logs_enabled").asBoolean().setValue(diffWithOkTracer.isSendLogsEnabled());
        okTracer.getField("send_logs_enabled").setPresent(thisConfigOkTracer.isSendLogsEnabledSet());

        // disk_usage holds an enabled boolean and two longs, probability and interesting_size.
        StrictObjectField diskUsage = okTracer.getField("disk_usage").asStrictObject();
        DTOConfiguration.Config.OkTracer.DiskUsage diffWithDiskUsage
                = diffWithOkTracer.getDiskUsage();
        DTOConfiguration.Config.OkTracer.DiskUsage thisConfigDiskUsage
                = thisConfigOkTracer.getDiskUsage();

        diskUsage.setPresent(thisConfigOkTracer.isDiskUsageSet());

        diskUsage.getField("enabled").asBoolean().setValue(diffWithDiskUsage.isEnabled());
        diskUsage.getField("enabled").setPresent(thisConfigDiskUsage.isEnabledSet());

        // probability is a long here and in each profiling object of this branch. It is copied
        // unchanged; no scaling happens in this method.
        diskUsage.getField("probability").asLong().setValue(diffWithDiskUsage.getProbability());
        diskUsage.getField("probability").setPresent(thisConfigDiskUsage.isProbabilitySet());

        diskUsage.getField("interesting_size").asLong().setValue(diffWithDiskUsage.getInterestingSize());
        diskUsage.getField("interesting_size").setPresent(thisConfigDiskUsage.isInterestingSizeSet());

        // heap_dump holds enabled and a long probability.
        StrictObjectField heapDump = okTracer.getField("heap_dump").asStrictObject();
        DTOConfiguration.Config.OkTracer.HeapDump diffWithHeapDump
                = diffWithOkTracer.getHeapDump();
        DTOConfiguration.Config.OkTracer.HeapDump thisConfigHeapDump
                = thisConfigOkTracer.getHeapDump();

        heapDump.setPresent(thisConfigOkTracer.isHeapDumpSet());

        heapDump.getField("enabled").asBoolean().setValue(diffWithHeapDump.isEnabled());
        heapDump.getField("enabled").setPresent(thisConfigHeapDump.isEnabledSet());

        heapDump.getField("probability").asLong().setValue(diffWithHeapDump.getProbability());
        heapDump.getField("probability").setPresent(thisConfigHeapDump.isProbabilitySet());

        // systrace_profiling holds enabled, an int duration, and four nested objects that each
        // hold the long pair probability and interesting_duration.
        StrictObjectField systraceProfiling = okTracer.getField("systrace_profiling").asStrictObject();
        DTOConfiguration.Config.OkTracer.SystraceProfiling diffWithSystraceProfiling
                = diffWithOkTracer.getSystraceProfiling();
        DTOConfiguration.Config.OkTracer.SystraceProfiling thisConfigSystraceProfiling
                = thisConfigOkTracer.getSystraceProfiling();

        systraceProfiling.setPresent(thisConfigOkTracer.isSystraceProfilingSet());

        systraceProfiling.getField("enabled").asBoolean().setValue(diffWithSystraceProfiling.isEnabled());
        systraceProfiling.getField("enabled").setPresent(thisConfigSystraceProfiling.isEnabledSet());

        systraceProfiling.getField("duration").asInt().setValue(diffWithSystraceProfiling.getDuration());
        systraceProfiling.getField("duration").setPresent(thisConfigSystraceProfiling.isDurationSet());

        // Each nested profiling object is flagged from thisConfigSystraceProfiling and filled with
        // the same two longs; only the key and the DTO type differ among the four.
        StrictObjectField appStartSystraceProfiling =
                systraceProfiling.getField("app_start_systrace_profiling").asStrictObject();
        DTOConfiguration.Config.OkTracer.SystraceProfiling
                .AppStartSystraceProfiling diffWithAppStartSystraceProfiling =
                diffWithSystraceProfiling.getAppStartSystraceProfiling();
        DTOConfiguration.Config.OkTracer.SystraceProfiling
                .AppStartSystraceProfiling thisConfigAppStartSystraceProfiling =
                thisConfigSystraceProfiling.getAppStartSystraceProfiling();

        appStartSystraceProfiling.setPresent(thisConfigSystraceProfiling.isAppStartSystraceProfilingSet());

        appStartSystraceProfiling.getField("probability").asLong()
                .setValue(diffWithAppStartSystraceProfiling.getProbability());
        appStartSystraceProfiling.getField("probability")
                .setPresent(thisConfigAppStartSystraceProfiling.isProbabilitySet());

        appStartSystraceProfiling.getField("interesting_duration").asLong()
                .setValue(diffWithAppStartSystraceProfiling.getInterestingDuration());
        appStartSystraceProfiling.getField("interesting_duration")
                .setPresent(thisConfigAppStartSystraceProfiling.isInterestingDurationSet());

        StrictObjectField appStartUiSystraceProfiling =
                systraceProfiling.getField("app_start_ui_systrace_profiling").asStrictObject();
        DTOConfiguration.Config.OkTracer.SystraceProfiling
                .AppStartUiSystraceProfiling diffWithAppStartUiSystraceProfiling =
                diffWithSystraceProfiling.getAppStartUiSystraceProfiling();
        DTOConfiguration.Config.OkTracer.SystraceProfiling
                .AppStartUiSystraceProfiling thisConfigAppStartUiSystraceProfiling
                = thisConfigSystraceProfiling.getAppStartUiSystraceProfiling();

        appStartUiSystraceProfiling.setPresent(thisConfigSystraceProfiling.isAppStartUiSystraceProfilingSet());

        appStartUiSystraceProfiling.getField("probability").asLong()
                .setValue(diffWithAppStartUiSystraceProfiling.getProbability());
        appStartUiSystraceProfiling.getField("probability")
                .setPresent(thisConfigAppStartUiSystraceProfiling.isProbabilitySet());

        appStartUiSystraceProfiling.getField("interesting_duration").asLong()
                .setValue(diffWithAppStartUiSystraceProfiling.getInterestingDuration());
        appStartUiSystraceProfiling.getField("interesting_duration")
                .setPresent(thisConfigAppStartUiSystraceProfiling.isInterestingDurationSet());

        StrictObjectField uiStartAnrSystraceProfiling =
                systraceProfiling.getField("ui_start_anr_systrace_profiling").asStrictObject();
        DTOConfiguration.Config.OkTracer.SystraceProfiling
                .UiStartAnrSystraceProfiling diffWithUiStartAnrSystraceProfiling =
                diffWithSystraceProfiling.getUiStartAnrSystraceProfiling();
        DTOConfiguration.Config.OkTracer.SystraceProfiling
                .UiStartAnrSystraceProfiling thisConfigUiStartAnrSystraceProfiling
                = thisConfigSystraceProfiling.getUiStartAnrSystraceProfiling();

        uiStartAnrSystraceProfiling.setPresent(thisConfigSystraceProfiling.isUiStartAnrSystraceProfilingSet());

        uiStartAnrSystraceProfiling.getField("probability")
                .asLong().setValue(diffWithUiStartAnrSystraceProfiling.getProbability());
        uiStartAnrSystraceProfiling.getField("probability")
                .setPresent(thisConfigUiStartAnrSystraceProfiling.isProbabilitySet());

        uiStartAnrSystraceProfiling.getField("interesting_duration")
                .asLong().setValue(diffWithUiStartAnrSystraceProfiling.getInterestingDuration());
        uiStartAnrSystraceProfiling.getField("interesting_duration")
                .setPresent(thisConfigUiStartAnrSystraceProfiling.isInterestingDurationSet());

        StrictObjectField uiStartFreezeSystraceProfiling =
                systraceProfiling.getField("ui_start_freeze_systrace_profiling").asStrictObject();
        DTOConfiguration.Config.OkTracer.SystraceProfiling
                .UiStartFreezeSystraceProfiling diffWithUiStartFreezeSystraceProfiling =
                diffWithSystraceProfiling.getUiStartFreezeSystraceProfiling();
        DTOConfiguration.Config.OkTracer.SystraceProfiling
                .UiStartFreezeSystraceProfiling thisConfigUiStartFreezeSystraceProfiling
                = thisConfigSystraceProfiling.getUiStartFreezeSystraceProfiling();

        uiStartFreezeSystraceProfiling.setPresent(thisConfigSystraceProfiling.isUiStartFreezeSystraceProfilingSet());

        uiStartFreezeSystraceProfiling.getField("probability")
                .asLong().setValue(diffWithUiStartFreezeSystraceProfiling.getProbability());
        uiStartFreezeSystraceProfiling.getField("probability")
                .setPresent(thisConfigUiStartFreezeSystraceProfiling.isProbabilitySet());

        uiStartFreezeSystraceProfiling.getField("interesting_duration")
                .asLong().setValue(diffWithUiStartFreezeSystraceProfiling.getInterestingDuration());
        uiStartFreezeSystraceProfiling.getField("interesting_duration")
                .setPresent(thisConfigUiStartFreezeSystraceProfiling.isInterestingDurationSet());

        // sampling_profiling mirrors systrace_profiling key for key, with its own DTO types and
        // four nested objects of its own.
        StrictObjectField samplingProfiling = okTracer.getField("sampling_profiling").asStrictObject();
        DTOConfiguration.Config.OkTracer.SamplingProfiling diffWithSamplingProfiling
                = diffWithOkTracer.getSamplingProfiling();
        DTOConfiguration.Config.OkTracer.SamplingProfiling thisConfigSamplingProfiling
                = thisConfigOkTracer.getSamplingProfiling();

        samplingProfiling.setPresent(thisConfigOkTracer.isSamplingProfilingSet());

        samplingProfiling.getField("enabled").asBoolean().setValue(diffWithSamplingProfiling.isEnabled());
        samplingProfiling.getField("enabled").setPresent(thisConfigSamplingProfiling.isEnabledSet());

        samplingProfiling.getField("duration").asInt().setValue(diffWithSamplingProfiling.getDuration());
        samplingProfiling.getField("duration").setPresent(thisConfigSamplingProfiling.isDurationSet());

        StrictObjectField appStartSamplingProfiling =
                samplingProfiling.getField("app_start_sampling_profiling").asStrictObject();
        DTOConfiguration.Config.OkTracer.SamplingProfiling
                .AppStartSamplingProfiling diffWithAppStartSamplingProfiling =
                diffWithSamplingProfiling.getAppStartSamplingProfiling();
        DTOConfiguration.Config.OkTracer.SamplingProfiling
                .AppStartSamplingProfiling thisConfigAppStartSamplingProfiling =
                thisConfigSamplingProfiling.getAppStartSamplingProfiling();

        appStartSamplingProfiling.setPresent(thisConfigSamplingProfiling.isAppStartSamplingProfilingSet());

        appStartSamplingProfiling.getField("probability")
                .asLong().setValue(diffWithAppStartSamplingProfiling.getProbability());
        appStartSamplingProfiling.getField("probability")
                .setPresent(thisConfigAppStartSamplingProfiling.isProbabilitySet());

        appStartSamplingProfiling.getField("interesting_duration")
                .asLong().setValue(diffWithAppStartSamplingProfiling.getInterestingDuration());
        appStartSamplingProfiling.getField("interesting_duration")
                .setPresent(thisConfigAppStartSamplingProfiling.isInterestingDurationSet());

        StrictObjectField appStartUiSamplingProfiling =
                samplingProfiling.getField("app_start_ui_sampling_profiling").asStrictObject();
        DTOConfiguration.Config.OkTracer.SamplingProfiling
                .AppStartUiSamplingProfiling diffWithAppStartUiSamplingProfiling =
                diffWithSamplingProfiling.getAppStartUiSamplingProfiling();
        DTOConfiguration.Config.OkTracer.SamplingProfiling
                .AppStartUiSamplingProfiling thisConfigAppStartUiSamplingProfiling
                = thisConfigSamplingProfiling.getAppStartUiSamplingProfiling();

        appStartUiSamplingProfiling.setPresent(thisConfigSamplingProfiling.isAppStartUiSamplingProfilingSet());

        appStartUiSamplingProfiling.getField("probability")
                .asLong().setValue(diffWithAppStartUiSamplingProfiling.getProbability());
        appStartUiSamplingProfiling.getField("probability")
                .setPresent(thisConfigAppStartUiSamplingProfiling.isProbabilitySet());

        appStartUiSamplingProfiling.getField("interesting_duration")
                .asLong().setValue(diffWithAppStartUiSamplingProfiling.getInterestingDuration());
        appStartUiSamplingProfiling.getField("interesting_duration")
                .setPresent(thisConfigAppStartUiSamplingProfiling.isInterestingDurationSet());

        StrictObjectField uiStartAnrSamplingProfiling =
                samplingProfiling.getField("ui_start_anr_sampling_profiling").asStrictObject();
        DTOConfiguration.Config.OkTracer.SamplingProfiling
                .UiStartAnrSamplingProfiling diffWithUiStartAnrSamplingProfiling =
                diffWithSamplingProfiling.getUiStartAnrSamplingProfiling();
        DTOConfiguration.Config.OkTracer.SamplingProfiling
                .UiStartAnrSamplingProfiling thisConfigUiStartAnrSamplingProfiling
                = thisConfigSamplingProfiling.getUiStartAnrSamplingProfiling();

        uiStartAnrSamplingProfiling.setPresent(thisConfigSamplingProfiling.isUiStartAnrSamplingProfilingSet());

        uiStartAnrSamplingProfiling.getField("probability")
                .asLong().setValue(diffWithUiStartAnrSamplingProfiling.getProbability());
        uiStartAnrSamplingProfiling.getField("probability")
                .setPresent(thisConfigUiStartAnrSamplingProfiling.isProbabilitySet());

        uiStartAnrSamplingProfiling.getField("interesting_duration")
                .asLong().setValue(diffWithUiStartAnrSamplingProfiling.getInterestingDuration());
        uiStartAnrSamplingProfiling.getField("interesting_duration")
                .setPresent(thisConfigUiStartAnrSamplingProfiling.isInterestingDurationSet());

        StrictObjectField uiStartFreezeSamplingProfiling =
                samplingProfiling.getField("ui_start_freeze_sampling_profiling").asStrictObject();
        DTOConfiguration.Config.OkTracer.SamplingProfiling
                .UiStartFreezeSamplingProfiling diffWithUiStartFreezeSamplingProfiling =
                diffWithSamplingProfiling.getUiStartFreezeSamplingProfiling();
        DTOConfiguration.Config.OkTracer.SamplingProfiling
                .UiStartFreezeSamplingProfiling thisConfigUiStartFreezeSamplingProfiling
                = thisConfigSamplingProfiling.getUiStartFreezeSamplingProfiling();

        uiStartFreezeSamplingProfiling.setPresent(thisConfigSamplingProfiling.isUiStartFreezeSamplingProfilingSet());

        uiStartFreezeSamplingProfiling.getField("probability")
                .asLong().setValue(diffWithUiStartFreezeSamplingProfiling.getProbability());
        uiStartFreezeSamplingProfiling.getField("probability")
                .setPresent(thisConfigUiStartFreezeSamplingProfiling.isProbabilitySet());

        uiStartFreezeSamplingProfiling.getField("interesting_duration")
                .asLong().setValue(diffWithUiStartFreezeSamplingProfiling.getInterestingDuration());
        uiStartFreezeSamplingProfiling.getField("interesting_duration")
                .setPresent(thisConfigUiStartFreezeSamplingProfiling.isInterestingDurationSet());

        mainConfigInnerField.getField("select_from_other_app_button_in_file_picker_enabled").asBoolean().setValue(
                diffWithConfig.isSelectFromOtherAppButtonInFilePickerEnabled());
        mainConfigInnerField.getField("select_from_other_app_button_in_file_picker_enabled").setPresent(
                thisConfigObject.isSelectFromOtherAppButtonInFilePickerEnabledSet());

        // portal holds fourteen direct leaves, the nested notifications object and the free object
        // app_forced_positions.
        StrictObjectField portal = mainConfigInnerField.getField("portal").asStrictObject();
        DTOConfiguration.Config.Portal diffWithPortal = diffWithConfig.getPortal();
        DTOConfiguration.Config.Portal thisConfigPortal = thisConfigObject.getPortal();

        portal.setPresent(thisConfigObject.isPortalSet());
        portal.getField("portal_mode_enabled").asBoolean().setValue(diffWithPortal.isPortalModeEnabled());
        portal.getField("portal_mode_enabled").setPresent(thisConfigPortal.isPortalModeEnabledSet());

        portal.getField("enabled_for_new").asBoolean().setValue(diffWithPortal.isEnabledForNew());
        portal.getField("enabled_for_new").setPresent(thisConfigPortal.isEnabledForNewSet());

        portal.getField("max_fragments_count").asInt().setValue(diffWithPortal.getMaxFragmentsCount());
        portal.getField("max_fragments_count").setPresent(thisConfigPortal.isMaxFragmentsCountSet());

        portal.getField("with_promo_dialog").asBoolean().setValue(diffWithPortal.isWithPromoDialog());
        portal.getField("with_promo_dialog").setPresent(thisConfigPortal.isWithPromoDialogSet());

        portal.getField("leave_button_enabled").asBoolean().setValue(diffWithPortal.isLeaveButtonEnabled());
        portal.getField("leave_button_enabled").setPresent(thisConfigPortal.isLeaveButtonEnabledSet());

        portal.getField("enter_button_enabled").asBoolean().setValue(diffWithPortal.isEnterButtonEnabled());
        portal.getField("enter_button_enabled").setPresent(thisConfigPortal.isEnterButtonEnabledSet());

        portal.getField("switcher_mode").asString().setValue(diffWithPortal.getSwitcherMode());
        portal.getField("switcher_mode").setPresent(thisConfigPortal.isSwitcherModeSet());

        portal.getField("apps_chooser_in_settings_enabled").asBoolean().setValue(diffWithPortal.isAppsChooserInSettingsEnabled());
        portal.getField("apps_chooser_in_settings_enabled").setPresent(thisConfigPortal.isAppsChooserInSettingsEnabledSet());

        portal.getField("secret_phrase").asString().setValue(diffWithPortal.getSecretPhrase());
        portal.getField("secret_phrase").setPresent(thisConfigPortal.isSecretPhraseSet());

        portal.getField("home_page_app_id").asString().setValue(diffWithPortal.getHomePageAppId());
        portal.getField("home_page_app_id").setPresent(thisConfigPortal.isHomePageAppIdSet());

        // prefetch_apps_timeout is the only long among portal's direct leaves.
        portal.getField("prefetch_apps_timeout").asLong().setValue(diffWithPortal.getPrefetchAppsTimeout());
        portal.getField("prefetch_apps_timeout").setPresent(thisConfigPortal.isPrefetchAppsTimeoutSet());

        portal.getField("use_layer_type_refresh").asBoolean().setValue(diffWithPortal.isUseLayerTypeRefresh());
        portal.getField("use_layer_type_refresh").setPresent(thisConfigPortal.isUseLayerTypeRefreshSet());

        portal.getField("cloud_domains_filtering_enabled").asBoolean().setValue(diffWithPortal.isCloudDomainsFilteringEnabled());
        portal.getField("cloud_domains_filtering_enabled").setPresent(thisConfigPortal.isCloudDomainsFilteringEnabledSet());

        portal.getField("show_disabled_service_in_menu").asBoolean().setValue(diffWithPortal.isShowDisabledServiceInMenu());
        portal.getField("show_disabled_service_in_menu").setPresent(thisConfigPortal.isShowDisabledServiceInMenuSet());

        // notifications holds the nested experiment object and three direct leaves.
        StrictObjectField notifications = portal.getField("notifications").asStrictObject();
        DTOConfiguration.Config.Portal.Notifications diffWithNotifications
                = diffWithPortal.getNotifications();
        DTOConfiguration.Config.Portal.Notifications thisConfigNotifications
                = thisConfigPortal.getNotifications();

        notifications.setPresent(thisConfigPortal.isNotificationsSet());

        // experiment holds six leaves: four strings and two booleans.
        StrictObjectField experiment = notifications.getField("experiment").asStrictObject();
        DTOConfiguration.Config.Portal.Notifications.Experiment diffWithExperiment
                = diffWithNotifications.getExperiment();
        DTOConfiguration.Config.Portal.Notifications.Experiment thisConfigExperiment
                = thisConfigNotifications.getExperiment();

        experiment.setPresent(thisConfigNotifications.isExperimentSet());

        experiment.getField("app_id").asString().setValue(diffWithExperiment.getAppId());
        experiment.getField("app_id").setPresent(thisConfigExperiment.isAppIdSet());
        experiment.getField("experiment_id").asString().setValue(diffWithExperiment.getExperimentId());
        experiment.getField("experiment_id").setPresent(thisConfigExperiment.isExperimentIdSet());
        experiment.getField("experiment_channel_name").asString().setValue(diffWithExperiment.getExperimentChannelName());
        experiment.getField("experiment_channel_name").setPresent(thisConfigExperiment.isExperimentChannelNameSet());
        experiment.getField("importance").asString().setValue(diffWithExperiment.getImportance());
        experiment.getField("importance").setPresent(thisConfigExperiment.isImportanceSet());
        experiment.getField("sound_enabled").asBoolean().setValue(diffWithExperiment.isSoundEnabled());
        experiment.getField("sound_enabled").setPresent(thisConfigExperiment.isSoundEnabledSet());
        experiment.getField("vibration_enabled").asBoolean().setValue(diffWithExperiment.isVibrationEnabled());
        experiment.getField("vibration_enabled").setPresent(thisConfigExperiment.isVibrationEnabledSet());

        notifications.getField("summary_text_enabled").asBoolean().setValue(diffWithNotifications.isSummaryTextEnabled());
        notifications.getField("summary_text_enabled").setPresent(thisConfigNotifications.isSummaryTextEnabledSet());

        notifications.getField("unique_app_icons_enabled").asBoolean().setValue(diffWithNotifications.isUniqueAppIconsEnabled());
        notifications.getField("unique_app_icons_enabled").setPresent(thisConfigNotifications.isUniqueAppIconsEnabledSet());

        // Under notifications, enabled is a string leaf read with getEnabled(), unlike the boolean
        // enabled leaves elsewhere.
        notifications.getField("enabled").asString().setValue(diffWithNotifications.getEnabled());
        notifications.getField("enabled").setPresent(thisConfigNotifications.isEnabledSet());

        // app_forced_positions is a free object two levels below config, flagged from
        // thisConfigPortal.
        FreeObjectField appForcedPositions = portal.getField("app_forced_positions").asFreeObject();
        appForcedPositions.setPresent(thisConfigPortal.isAppForcedPositionsSet());
        // The loop adds one string child per entry of diffWith's map. Example:
        // isAppForcedPositionsSet() false and entries {x=1} give a child x with the text "1",
        // present false.
        for (Map.Entry<String, String> entry : diffWithPortal.getAppForcedPositions().entrySet()) {
            appForcedPositions.addField(entry.getKey()).asString().setValue(entry.getValue());
            appForcedPositions.getField(entry.getKey()).setPresent(appForcedPositions.isPresent());
        }

        // time_spent holds three long leaves.
        StrictObjectField time_spent =
                mainConfigInnerField.getField("time_spent").asStrictObject();
        DTOConfiguration.Config.TimeSpent diffWithtime_spent
                = diffWithConfig.getTimeSpent();
        DTOConfiguration.Config.TimeSpent thisConfigtime_spent
                = thisConfigObject.getTimeSpent();

        time_spent.setPresent(thisConfigObject.isTimeSpentSet());

        time_spent.getField("timer_period").asLong().setValue(diffWithtime_spent.getTimerPeriod());
        time_spent.getField("timer_period").setPresent(thisConfigtime_spent.isTimerPeriodSet());

        time_spent.getField("skip_session_period").asLong().setValue(diffWithtime_spent.getSkipSessionPeriod());
        time_spent.getField("skip_session_period").setPresent(thisConfigtime_spent.isSkipSessionPeriodSet());

        time_spent.getField("launch_timeout").asLong().setValue(diffWithtime_spent.getLaunchTimeout());
        time_spent.getField("launch_timeout").setPresent(thisConfigtime_spent.isLaunchTimeoutSet());

        // sign_out_section holds a boolean and an int impression count.
        StrictObjectField signOutSection =
                mainConfigInnerField.getField("sign_out_section").asStrictObject();
        DTOConfiguration.Config.SignOutSection diffWithSignOutSection
                = diffWithConfig.getSignOutSection();
        DTOConfiguration.Config.SignOutSection thisConfigSignOutSection
                = thisConfigObject.getSignOutSection();

        signOutSection.setPresent(thisConfigObject.isSignOutSectionSet());

        signOutSection.getField("add_account_button_enabled").asBoolean().setValue(diffWithSignOutSection.isAddAccountButtonEnabled());
        signOutSection.getField("add_account_button_enabled").setPresent(thisConfigSignOutSection.isAddAccountButtonEnabledSet());

        signOutSection.getField("number_of_exit_or_add_account_pop_up_impressions").asInt()
                .setValue(diffWithSignOutSection.getNumberOfExitOrAddAccountPopUpImpressions());
        signOutSection.getField("number_of_exit_or_add_account_pop_up_impressions").setPresent(thisConfigSignOutSection.isNumberOfExitOrAddAccountPopUpImpressionsSet());

        // additional_app_size_tracking gets only its presence flag, like promo; no child key under
        // it is written.
        Field additionalAppSizeTracking =
                mainConfigInnerField.getField("additional_app_size_tracking").asStrictObject();
        diffWithConfig.getAdditionalAppSizeTracking();
        thisConfigObject.getAdditionalAppSizeTracking();

        additionalAppSizeTracking.setPresent(thisConfigObject.isAdditionalAppSizeTrackingSet());

        // last_seen holds three booleans and the long last_seen_update_ttl.
        StrictObjectField lastSeen =
                mainConfigInnerField.getField("last_seen").asStrictObject();
        DTOConfiguration.Config.LastSeen diffWithLastSeen
                = diffWithConfig.getLastSeen();
        DTOConfiguration.Config.LastSeen thisConfigLastSeen
                = thisConfigObject.getLastSeen();

        lastSeen.setPresent(thisConfigObject.isLastSeenSet());

        lastSeen.getField("enabled").asBoolean().setValue(diffWithLastSeen.isEnabled());
        lastSeen.getField("enabled").setPresent(thisConfigLastSeen.isEnabledSet());

        lastSeen.getField("in_address_book_enabled").asBoolean().setValue(diffWithLastSeen.isInAddressBookEnabled());
        lastSeen.getField("in_address_book_enabled").setPresent(thisConfigLastSeen.isInAddressBookEnabledSet());

        lastSeen.getField("in_contact_info_enabled").asBoolean().setValue(diffWithLastSeen.isInContactInfoEnabled());
        lastSeen.getField("in_contact_info_enabled").setPresent(thisConfigLastSeen.isInContactInfoEnabledSet());

        lastSeen.getField("last_seen_update_ttl").asLong().setValue(diffWithLastSeen.getLastSeenUpdateTtl());
        lastSeen.getField("last_seen_update_ttl").setPresent(thisConfigLastSeen.isLastSeenUpdateTtlSet());

        mainConfigInnerField.getField("hms_message_services_enabled").asBoolean().setValue(
                diffWithConfig.isHmsMessageServicesEnabled());
        mainConfigInnerField.getField("hms_message_services_enabled").setPresent(
                thisConfigObject.isHmsMessageServicesEnabledSet());

        // webview_config holds the nested webview_event, four booleans, the free object
        // inner_domains, another nested object and a final boolean, dark_theme_enabled.
        StrictObjectField webview_config =
                mainConfigInnerField.getField("webview_config").asStrictObject();
        DTOConfiguration.Config.WebviewConfig diffWithWebviewConfig = diffWithConfig
                .getWebviewConfig();
        DTOConfiguration.Config.WebviewConfig thisConfigWebviewConfig = thisConfigObject
                .getWebviewConfig();
        webview_config.setPresent(thisConfigObject.isWebviewConfigSet());
        // webview_event holds logging_enabled and the string analytics_regex, which is copied as
        // text without being compiled.
        StrictObjectField webview_event =
                webview_config.getField("webview_event").asStrictObject();
        DTOConfiguration.Config.WebviewConfig.WebviewEvent diffWithWebviewEvent
                = diffWithWebviewConfig.getWebviewEvent();
        DTOConfiguration.Config.WebviewConfig.WebviewEvent thisConfigWebviewEvent
                = thisConfigWebviewConfig.getWebviewEvent();


        webview_event.setPresent(thisConfigWebviewConfig.isWebviewEventSet());


        webview_event.getField("logging_enabled").asBoolean().setValue(diffWithWebviewEvent.isLoggingEnabled());
        webview_event.getField("logging_enabled").setPresent(thisConfigWebviewEvent.isLoggingEnabledSet());
        webview_event.getField("analytics_regex").asString().setValue(diffWithWebviewEvent.getAnalyticsRegex());
        webview_event.getField("analytics_regex").setPresent(thisConfigWebviewEvent.isAnalyticsRegexSet());


        webview_config.getField("trusted_urls_loading_view_enabled").asBoolean().setValue(
                diffWithWebviewConfig.isTrustedUrlsLoadingViewEnabled());
        webview_config.getField("trusted_urls_loading_view_enabled").setPresent(
                thisConfigWebviewConfig.isTrustedUrlsLoadingViewEnabledSet());
        webview_config.getField("third_party_cookies_enabled").asBoolean().setValue(
                diffWithWebviewConfig.isThirdPartyCookiesEnabled());
        webview_config.getField("third_party_cookies_enabled").setPresent(
                thisConfigWebviewConfig.isThirdPartyCookiesEnabledSet());
        webview_config.getField("webview_dom_storage_enabled").asBoolean().setValue(
                diffWithWebviewConfig.isWebviewDomStorageEnabled());
        webview_config.getField("webview_dom_storage_enabled").setPresent(
                thisConfigWebviewConfig.isWebviewDomStorageEnabledSet());
        webview_config.getField("disable_service_worker").asBoolean().setValue(
                diffWithWebviewConfig.isDisableServiceWorker());
        webview_config.getField("disable_service_worker").setPresent(
                thisConfigWebviewConfig.isDisableServiceWorkerSet());

        FreeObjectField innerDomains =
                webview_config.getField("inner_domains").asFreeObject();
        // The container flag is set first because each domain entry copies
        // innerDomains.isPresent().
        innerDomains.setPresent(thisConfigWebviewConfig.isInnerDomainsSet());
        // list values get a field without a value
        for (Map.Entry<String, List<String>> entry : diffWithWebviewConfig.getInnerDomains()
                .entrySet()) {
            // Unlike the other free objects, the addField result here is not cast or given a
            // value. Example: {a=[x, y]} adds one child a, present only if isInnerDomainsSet() is
            // true; x and y are written nowhere.
            innerDomains.addField(entry.getKey());
            innerDomains.getField(entry.getKey()).setPresent(innerDomains.isPresent());
        }
        // The nested object here holds the string dark_mode_async and two booleans. Its node is
        // flagged from thisConfigWebviewConfig.
        StrictObjectField webviewDarkosha =
                webview_config.getField("darkosha").asStrictObject();
        DTOConfiguration.Config.WebviewConfig.Darkosha diffWithWebviewDarkosha =
                diffWithWebviewConfig.getDarkosha();
        DTOConfiguration.Config.WebviewConfig.Darkosha thisConfigWebviewDarkosha =
                thisConfigWebviewConfig.getDarkosha();
        webviewDarkosha.setPresent(thisConfigWebviewConfig.isDarkoshaSet());

        webviewDarkosha.getField("dark_mode_async").asString().setValue(diffWithWebviewDarkosha.getDarkModeAsync());
        webviewDarkosha.getField("dark_mode_async").setPresent(thisConfigWebviewDarkosha.isDarkModeAsyncSet());
        webviewDarkosha.getField("dark_mode_sneaky").asBoolean().setValue(diffWithWebviewDarkosha.isDarkModeSneaky());
        webviewDarkosha.getField("dark_mode_sneaky").setPresent(thisConfigWebviewDarkosha.isDarkModeSneakySet());
        webviewDarkosha.getField("dark_mode_media_query").asBoolean().setValue(diffWithWebviewDarkosha.isDarkModeMediaQuery());
        webviewDarkosha.getField("dark_mode_media_query").setPresent(thisConfigWebviewDarkosha.isDarkModeMediaQuerySet());

        // This dark_theme_enabled is a direct leaf of webview_config, separate from the one under
        // dark_theme.
        webview_config.getField("dark_theme_enabled").asBoolean().setValue(
                diffWithWebviewConfig.isDarkThemeEnabled());

        webview_config.getField("dark_theme_enabled").setPresent(
                thisConfigWebviewConfig.isDarkThemeEnabledSet());

        mainConfigInnerField.getField("calls_promo_in_contacts_enabled").asBoolean().setValue(
                diffWithConfig.isCallsPromoInContactsEnabled());
        mainConfigInnerField.getField("calls_promo_in_contacts_enabled").setPresent(
                thisConfigObject.isCallsPromoInContactsEnabledSet());

        // pulse holds nine leaves: four booleans, two strings, two ints and one long.
        StrictObjectField pulse = mainConfigInnerField.getField("pulse").asStrictObject();
        DTOConfiguration.Config.Pulse diffWithPulse = diffWithConfig.getPulse();
        DTOConfiguration.Config.Pulse thisConfigPulse = thisConfigObject.getPulse();

        pulse.setPresent(thisConfigObject.isPulseSet());

        pulse.getField("ua_suffix").asString().setValue(diffWithPulse.getUaSuffix());
        pulse.getField("ua_suffix").setPresent(thisConfigPulse.isUaSuffixSet());

        // The keys newsLimit and feedTtl below are in camel case, unlike their neighbours. Both
        // lookups of each use that exact spelling, and any rename must keep the pair in step with
        // the tree.
        pulse.getField("newsLimit").asInt().setValue(diffWithPulse.getNewsLimit());
        pulse.getField("newsLimit").setPresent(thisConfigPulse.isNewsLimitSet());

        pulse.getField("alpha_enabled").asBoolean().setValue(diffWithPulse.isAlphaEnabled());
        pulse.getField("alpha_enabled").setPresent(thisConfigPulse.isAlphaEnabledSet());

        pulse.getField("feedTtl").asLong().setValue(diffWithPulse.getFeedTtl());
        pulse.getField("feedTtl").setPresent(thisConfigPulse.isFeedTtlSet());

        pulse.getField("ads_enabled").asBoolean().setValue(diffWithPulse.isAdsEnabled());
        pulse.getField("ads_enabled").setPresent(thisConfigPulse.isAdsEnabledSet());

        pulse.getField("plate_provider_items_count").asInt().setValue(diffWithPulse.getPlateProviderItemsCount());
        pulse.getField("plate_provider_items_count").setPresent(thisConfigPulse.isPlateProviderItemsCountSet());

        pulse.getField("olympiad_informer_enabled").asBoolean().setValue(diffWithPulse.isOlympiadInformerEnabled());
        pulse.getField("olympiad_informer_enabled").setPresent(thisConfigPulse.isOlympiadInformerEnabledSet());

        pulse.getField("olympiad_informer_url").asString().setValue(diffWithPulse.getOlympiadInformerUrl());
        pulse.getField("olympiad_informer_url").setPresent(thisConfigPulse.isOlympiadInformerUrlSet());

        pulse.getField("subscription_settings_enabled").asBoolean().setValue(diffWithPulse.isSubscriptionSettingsEnabled());
        pulse.getField("subscription_settings_enabled").setPresent(thisConfigPulse.isSubscriptionSettingsEnabledSet());

        // search holds eight boolean leaves.
        StrictObjectField search = mainConfigInnerField.getField("search").asStrictObject();
        DTOConfiguration.Config.Search diffWithSearch = diffWithConfig.getSearch();
        DTOConfiguration.Config.Search thisConfigSearch = thisConfigObject.getSearch();

        search.setPresent(thisConfigObject.isSearchSet());

        search.getField("request_analytics_enabled").asBoolean().setValue(diffWithSearch.isRequestAnalyticsEnabled());
        search.getField("request_analytics_enabled").setPresent(thisConfigSearch.isRequestAnalyticsEnabledSet());
        search.getField("sites_search_enabled").asBoolean().setValue(diffWithSearch.isSitesSearchEnabled());
        search.getField("sites_search_enabled").setPresent(thisConfigSearch.isSitesSearchEnabledSet());
        search.getField("mail_offline_search_enabled").asBoolean().setValue(diffWithSearch.isMailOfflineSearchEnabled());
        search.getField("mail_offline_search_enabled").setPresent(thisConfigSearch.isMailOfflineSearchEnabledSet());
        search.getField("force_old_mail_search").asBoolean().setValue(diffWithSearch.isForceOldMailSearch());
        search.getField("force_old_mail_search").setPresent(thisConfigSearch.isForceOldMailSearchSet());
        search.getField("use_new_search_icon").asBoolean().setValue(diffWithSearch.isUseNewSearchIcon());
        search.getField("use_new_search_icon").setPresent(thisConfigSearch.isUseNewSearchIconSet());
        search.getField("new_mails_search_enabled").asBoolean().setValue(diffWithSearch.isNewMailsSearchEnabled());
        search.getField("new_mails_search_enabled").setPresent(thisConfigSearch.isNewMailsSearchEnabledSet());
        search.getField("order_by_param_enabled").asBoolean().setValue(diffWithSearch.isOrderByParamEnabled());
        search.getField("order_by_param_enabled").setPresent(thisConfigSearch.isOrderByParamEnabledSet());
        search.getField("analytics_for_api_enabled").asBoolean().setValue(diffWithSearch.isAnalyticsForApiEnabled());
        search.getField("analytics_for_api_enabled").setPresent(thisConfigSearch.isAnalyticsForApiEnabledSet());

        // in_app_review holds enabled, three long day counts and the int
        // app_starts_before_show_rate.
        StrictObjectField inAppReview = mainConfigInnerField.getField("in_app_review").asStrictObject();
        DTOConfiguration.Config.InAppReview diffWithInAppReview = diffWithConfig.getInAppReview();
        DTOConfiguration.Config.InAppReview thisConfigInAppReview = thisConfigObject.getInAppReview();

        inAppReview.setPresent(thisConfigObject.isInAppReviewSet());
        inAppReview.getField("enabled").asBoolean().setValue(diffWithInAppReview.isEnabled());
        inAppReview.getField("enabled").setPresent(thisConfigInAppReview.isEnabledSet());
        inAppReview.getField("days_flow_success").asLong().setValue(diffWithInAppReview.getDaysFlowSuccess());
        inAppReview.getField("days_flow_success").setPresent(thisConfigInAppReview.isDaysFlowSuccessSet());
        inAppReview.getField("days_request_failed").asLong().setValue(diffWithInAppReview.getDaysRequestFailed());
        inAppReview.getField("days_request_failed").setPresent(thisConfigInAppReview.isDaysRequestFailedSet());
        inAppReview.getField("days_request_success_flow_failed").asLong().setValue(diffWithInAppReview.getDaysRequestSuccessFlowFailed());
        inAppReview.getField("days_request_success_flow_failed").setPresent(thisConfigInAppReview.isDaysRequestSuccessFlowFailedSet());
        inAppReview.getField("app_starts_before_show_rate").asInt().setValue(diffWithInAppReview.getAppStartsBeforeShowRate());
        inAppReview.getField("app_starts_before_show_rate").setPresent(thisConfigInAppReview.isAppStartsBeforeShowRateSet());

        // cloud holds three booleans.
        StrictObjectField cloud = mainConfigInnerField.getField("cloud").asStrictObject();
        DTOConfiguration.Config.Cloud diffWithCloud = diffWithConfig.getCloud();
        DTOConfiguration.Config.Cloud thisConfigCloud = thisConfigObject.getCloud();

        cloud.setPresent(thisConfigObject.isCloudSet());

        cloud.getField("save_folder_chooser_enabled").asBoolean().setValue(diffWithCloud.isSaveFolderChooserEnabled());
        cloud.getField("save_folder_chooser_enabled").setPresent(thisConfigCloud.isSaveFolderChooserEnabledSet());
        cloud.getField("enable_stories").asBoolean().setValue(diffWithCloud.isEnableStories());
        cloud.getField("enable_stories").setPresent(thisConfigCloud.isEnableStoriesSet());
        cloud.getField("enable_opening_pdf_in_cloud").asBoolean().setValue(diffWithCloud.isEnableOpeningPdfInCloud());
        cloud.getField("enable_opening_pdf_in_cloud").setPresent(thisConfigCloud.isEnableOpeningPdfInCloudSet());

        mainConfigInnerField.getField("ad_banner_reload_enabled").asBoolean().setValue(diffWithConfig.isAdBannerReloadEnabled());
        mainConfigInnerField.getField("ad_banner_reload_enabled").setPresent(thisConfigObject.isAdBannerReloadEnabledSet());

        // The next object holds three booleans.
        StrictObjectField vk = mainConfigInnerField.getField("vk").asStrictObject();
        DTOConfiguration.Config.Vk diffWithVk = diffWithConfig.getVk();
        DTOConfiguration.Config.Vk thisConfigVk = thisConfigObject.getVk();

        vk.setPresent(thisConfigObject.isVkSet());
        vk.getField("show_widget").asBoolean().setValue(diffWithVk.isShowWidget());
        vk.getField("show_widget").setPresent(thisConfigVk.isShowWidgetSet());
        vk.getField("show_widget_unread_counter").asBoolean().setValue(diffWithVk.isShowWidgetUnreadCounter());
        vk.getField("show_widget_unread_counter").setPresent(thisConfigVk.isShowWidgetUnreadCounterSet());
        vk.getField("vk_stat_events_enabled").asBoolean().setValue(diffWithVk.isVkStatEventsEnabled());
        vk.getField("vk_stat_events_enabled").setPresent(thisConfigVk.isVkStatEventsEnabledSet());

        // popular_contact_section holds enabled and the int contacts_amount.
        StrictObjectField popular_contact_section =
                mainConfigInnerField.getField("popular_contact_section").asStrictObject();
        DTOConfiguration.Config.PopularContactSection diffWithPopularContactSection =
                diffWithConfig.getPopularContactSection();
        DTOConfiguration.Config.PopularContactSection thisConfigPopularContactSection =
                thisConfigObject.getPopularContactSection();

        popular_contact_section.setPresent(thisConfigObject.isPopularContactSectionSet());

        popular_contact_section.getField("enabled").asBoolean().
                setValue(diffWithPopularContactSection.isEnabled());
        popular_contact_section.getField("enabled")
                .setPresent(thisConfigPopularContactSection.isEnabledSet());

        popular_contact_section.getField("contacts_amount").asInt().setValue(diffWithPopularContactSection.getContactsAmount());
        popular_contact_section.getField("contacts_amount")
                .setPresent(thisConfigPopularContactSection.isContactsAmountSet());

        mainConfigInnerField.getField("dark_theme_webview_hotfix_enabled").asBoolean().setValue(
                diffWithConfig.isDarkThemeWebviewHotfixEnabled());
        mainConfigInnerField.getField("dark_theme_webview_hotfix_enabled").setPresent(
                thisConfigObject.isDarkThemeWebviewHotfixEnabledSet());
        mainConfigInnerField.getField("deeplink_smart_reply_enabled").asBoolean().setValue(
                diffWithConfig.isDeeplinkSmartReplyEnabled());
        mainConfigInnerField.getField("deeplink_smart_reply_enabled").setPresent(
                thisConfigObject.isDeeplinkSmartReplyEnabledSet());
        mainConfigInnerField.getField("new_network_request_enabled").asBoolean().setValue(
                diffWithConfig.isNewNetworkRequestEnabled());
        mainConfigInnerField.getField("new_network_request_enabled").setPresent(
                thisConfigObject.isNewNetworkRequestEnabledSet());

        mainConfigInnerField.getField("enable_mail_list_dividers").asBoolean().setValue(
                diffWithConfig.isEnableMailListDividers());
        mainConfigInnerField.getField("enable_mail_list_dividers").setPresent(
                thisConfigObject.isEnableMailListDividersSet());

        // mails_list_view holds two strings, force_hide_snippet_settings and
        // force_hide_avatar_settings, copied as text rather than booleans.
        StrictObjectField mails_list_view =
                mainConfigInnerField.getField("mails_list_view").asStrictObject();
        DTOConfiguration.Config.MailsListView diffWithMailsListView =
                diffWithConfig.getMailsListView();
        DTOConfiguration.Config.MailsListView thisConfigMailsListView =
                thisConfigObject.getMailsListView();

        mails_list_view.setPresent(thisConfigObject.isMailsListViewSet());

        mails_list_view.getField("force_hide_snippet_settings").asString().
                setValue(diffWithMailsListView.getForceHideSnippetSettings());
        mails_list_view.getField("force_hide_snippet_settings")
                .setPresent(thisConfigMailsListView.isForceHideSnippetSettingsSet());

        mails_list_view.getField("force_hide_avatar_settings").asString().
                setValue(diffWithMailsListView.getForceHideAvatarSettings());
        mails_list_view.getField("force_hide_avatar_settings")
                .setPresent(thisConfigMailsListView.isForceHideAvatarSettingsSet());

        // empty_state holds three booleans.
        StrictObjectField empty_state =
                mainConfigInnerField.getField("empty_state").asStrictObject();
        DTOConfiguration.Config.EmptyState diffWithEmptyState =
                diffWithConfig.getEmptyState();
        DTOConfiguration.Config.EmptyState thisConfigEmptyState =
                thisConfigObject.getEmptyState();

        empty_state.setPresent(thisConfigObject.isEmptyStateSet());

        empty_state.getField("use_animated_empty_states").asBoolean().
                setValue(diffWithEmptyState.isUseAnimatedEmptyStates());
        empty_state.getField("use_animated_empty_states")
                .setPresent(thisConfigEmptyState.isUseAnimatedEmptyStatesSet());

        empty_state.getField("pulse_feed_enabled").asBoolean().
                setValue(diffWithEmptyState.isPulseFeedEnabled());
        empty_state.getField("pulse_feed_enabled")
                .setPresent(thisConfigEmptyState.isPulseFeedEnabledSet());

        empty_state.getField("pulse_feed_checkbox_in_settings_visible").asBoolean().
                setValue(diffWithEmptyState.isPulseFeedCheckboxInSettingsVisible());
        empty_state.getField("pulse_feed_checkbox_in_settings_visible")
                .setPresent(thisConfigEmptyState.isPulseFeedCheckboxInSettingsVisibleSet());

        // permission_view_design holds two booleans.
        StrictObjectField permission_view_design =
                mainConfigInnerField.getField("permission_view_design").asStrictObject();
        DTOConfiguration.Config.PermissionViewDesign diffWithPermissionViewDesign =
                diffWithConfig.getPermissionViewDesign();
        DTOConfiguration.Config.PermissionViewDesign thisConfigPermissionViewDesign =
                thisConfigObject.getPermissionViewDesign();

        permission_view_design.setPresent(thisConfigObject.isPermissionViewDesignSet());

        permission_view_design.getField("with_close_button").asBoolean().
                setValue(diffWithPermissionViewDesign.isWithCloseButton());
        permission_view_design.getField("with_close_button")
                .setPresent(thisConfigPermissionViewDesign.isWithCloseButtonSet());

        permission_view_design.getField("with_skip_button").asBoolean().
                setValue(diffWithPermissionViewDesign.isWithSkipButton());
        permission_view_design.getField("with_skip_button")
                .setPresent(thisConfigPermissionViewDesign.isWithSkipButtonSet());

        mainConfigInnerField.getField("ssl_certificates_installation_enabled").asBoolean().setValue(
                diffWithConfig.isSslCertificatesInstallationEnabled());
        mainConfigInnerField.getField("ssl_certificates_installation_enabled").setPresent(
                thisConfigObject.isSslCertificatesInstallationEnabledSet());

        // parental_control holds four booleans and the long parent_account_sync_interval.
        StrictObjectField parental_Control =
                mainConfigInnerField.getField("parental_control").asStrictObject();
        DTOConfiguration.Config.ParentalControl diffWithParentalControl
                = diffWithConfig.getParentalControl();
        DTOConfiguration.Config.ParentalControl thisConfigParentalControl
                = thisConfigObject.getParentalControl();

        parental_Control.setPresent(thisConfigObject.isParentalControlSet());

        parental_Control.getField("child_auth_enabled").asBoolean().
                setValue(diffWithParentalControl.isChildAuthEnabled());
        parental_Control.getField("child_auth_enabled")
                .setPresent(thisConfigParentalControl.isChildAuthEnabledSet());

        parental_Control.getField("enabled").asBoolean().
                setValue(diffWithParentalControl.isEnabled());
        parental_Control.getField("enabled")
                .setPresent(thisConfigParentalControl.isEnabledSet());

        parental_Control.getField("child_trash_enabled").asBoolean().
                setValue(diffWithParentalControl.isChildTrashEnabled());
        parental_Control.getField("child_trash_enabled")
                .setPresent(thisConfigParentalControl.isChildTrashEnabledSet());

        parental_Control.getField("parent_moderate_plate_enabled").asBoolean().
                setValue(diffWithParentalControl.isParentModeratePlateEnabled());
        parental_Control.getField("parent_moderate_plate_enabled")
                .setPresent(thisConfigParentalControl.isParentModeratePlateEnabledSet());

        parental_Control.getField("parent_account_sync_interval").asLong().
                setValue(diffWithParentalControl.getParentAccountSyncInterval());
        parental_Control.getField("parent_account_sync_interval")
                .setPresent(thisConfigParentalControl.isParentAccountSyncIntervalSet());

        mainConfigInnerField.getField("enable_translate_letter").asBoolean().setValue(
                diffWithConfig.isEnableTranslateLetter());
        mainConfigInnerField.getField("enable_translate_letter").setPresent(
                thisConfigObject.isEnableTranslateLetterSet());

        mainConfigInnerField.getField("enable_autodetect_translate_letter").asBoolean().setValue(
                diffWithConfig.isEnableAutodetectTranslateLetter());
        mainConfigInnerField.getField("enable_autodetect_translate_letter").setPresent(
                thisConfigObject.isEnableAutodetectTranslateLetterSet());

        // big_bundle_save_config holds enabled and the int bundle_size_threshold.
        StrictObjectField bigBundleSaveConfig =
                mainConfigInnerField.getField("big_bundle_save_config").asStrictObject();
        DTOConfiguration.Config.BigBundleSaveConfig diffWithBigBundleSaveConfig
                = diffWithConfig.getBigBundleSaveConfig();
        DTOConfiguration.Config.BigBundleSaveConfig thisConfigBigBundleSaveConfig
                = thisConfigObject.getBigBundleSaveConfig();

        bigBundleSaveConfig.setPresent(thisConfigObject.isBigBundleSaveConfigSet());

        bigBundleSaveConfig.getField("enabled").asBoolean().setValue(diffWithBigBundleSaveConfig.isEnabled());
        bigBundleSaveConfig.getField("enabled").setPresent(thisConfigBigBundleSaveConfig.isEnabledSet());

        bigBundleSaveConfig.getField("bundle_size_threshold").asInt().setValue(diffWithBigBundleSaveConfig.getBundleSizeThreshold());
        bigBundleSaveConfig.getField("bundle_size_threshold").setPresent(thisConfigBigBundleSaveConfig.isBundleSizeThresholdSet());

        mainConfigInnerField.getField("show_definitely_spam").asBoolean().setValue(
                diffWithConfig.isShowDefinitelySpam());
        mainConfigInnerField.getField("show_definitely_spam").setPresent(
                thisConfigObject.isShowDefinitelySpamSet());

        // open_in_webview holds two booleans, enabled and check_cert.
        StrictObjectField openInWebview =
                mainConfigInnerField.getField("open_in_webview").asStrictObject();
        DTOConfiguration.Config.OpenInWebview diffWithOpenInWebview =
                diffWithConfig.getOpenInWebview();
        DTOConfiguration.Config.OpenInWebview thisConfigOpenInWebview =
                thisConfigObject.getOpenInWebview();

        openInWebview.setPresent(thisConfigObject.isOpenInWebviewSet());

        openInWebview.getField("enabled").asBoolean().setValue(diffWithOpenInWebview.isEnabled());
        openInWebview.getField("enabled").setPresent(thisConfigOpenInWebview.isEnabledSet());

        openInWebview.getField("check_cert").asBoolean().setValue(diffWithOpenInWebview.isCheckCert());
        openInWebview.getField("check_cert").setPresent(thisConfigOpenInWebview.isCheckCertSet());

        // The next object holds three booleans.
        StrictObjectField myTracker = mainConfigInnerField.getField("my_tracker").asStrictObject();
        DTOConfiguration.Config.MyTracker diffWithMyTracker = diffWithConfig.getMyTracker();
        DTOConfiguration.Config.MyTracker thisConfigMyTracker = thisConfigObject.getMyTracker();

        myTracker.setPresent(thisConfigObject.isMyTrackerSet());

        myTracker.getField("flush_on_background_enabled").asBoolean().setValue(diffWithMyTracker.isFlushOnBackgroundEnabled());
        myTracker.getField("flush_on_background_enabled").setPresent(thisConfigMyTracker.isFlushOnBackgroundEnabledSet());

        myTracker.getField("flush_on_account_switch_enabled").asBoolean().setValue(diffWithMyTracker.isFlushOnAccountSwitchEnabled());
        myTracker.getField("flush_on_account_switch_enabled").setPresent(thisConfigMyTracker.isFlushOnAccountSwitchEnabledSet());

        myTracker.getField("set_custom_user_ids_call_removed").asBoolean().setValue(diffWithMyTracker.isSetCustomUserIdsCallRemoved());
        myTracker.getField("set_custom_user_ids_call_removed").setPresent(thisConfigMyTracker.isSetCustomUserIdsCallRemovedSet());

        mainConfigInnerField.getField("copyright_year").asInt().setValue(diffWithConfig.getCopyrightYear());
        mainConfigInnerField.getField("copyright_year").setPresent(thisConfigObject.isCopyrightYearSet());

        mainConfigInnerField.getField("show_cloud_quota").asBoolean().setValue(
                diffWithConfig.isShowCloudQuota());
        mainConfigInnerField.getField("show_cloud_quota").setPresent(
                thisConfigObject.isShowCloudQuotaSet());

        mainConfigInnerField.getField("show_cloud_quota_purchase").asBoolean().setValue(
                diffWithConfig.isShowCloudQuotaPurchase());
        mainConfigInnerField.getField("show_cloud_quota_purchase").setPresent(
                thisConfigObject.isShowCloudQuotaPurchaseSet());

        // colored_tags_config holds one boolean.
        StrictObjectField coloredTagsConfig =
                mainConfigInnerField.getField("colored_tags_config").asStrictObject();
        DTOConfiguration.Config.ColoredTagsConfig diffWithColoredTagsConfig =
                diffWithConfig.getColoredTagsConfig();
        DTOConfiguration.Config.ColoredTagsConfig thisConfigColoredTagsConfig =
                thisConfigObject.getColoredTagsConfig();

        coloredTagsConfig.setPresent(thisConfigObject.isColoredTagsConfigSet());

        coloredTagsConfig.getField("enabled").asBoolean().setValue(diffWithColoredTagsConfig.isEnabled());
        coloredTagsConfig.getField("enabled").setPresent(thisConfigColoredTagsConfig.isEnabledSet());


        mainConfigInnerField.getField("go_to_action_button_in_mails_list_enabled").asBoolean().setValue(
                diffWithConfig.isGoToActionButtonInMailsListEnabled());
        mainConfigInnerField.getField("go_to_action_button_in_mails_list_enabled").setPresent(
                thisConfigObject.isGoToActionButtonInMailsListEnabledSet());

        // statement_statuses_plate_config holds one boolean, in_thread_enabled.
        StrictObjectField statementStatusesPlateConfig =
                mainConfigInnerField.getField("statement_statuses_plate_config").asStrictObject();
        DTOConfiguration.Config.StatementStatusesPlateConfig
                diffWithStatementStatusesPlateConfig = diffWithConfig.getStatementStatusesPlateConfig();
        DTOConfiguration.Config.StatementStatusesPlateConfig
                thisConfigStatementStatusesPlateConfig = thisConfigObject.getStatementStatusesPlateConfig();

        statementStatusesPlateConfig.setPresent(thisConfigObject.isStatementStatusesPlateConfigSet());

        statementStatusesPlateConfig.getField("in_thread_enabled").asBoolean()
                .setValue(diffWithStatementStatusesPlateConfig.isInThreadEnabled());
        statementStatusesPlateConfig.getField("in_thread_enabled")
                .setPresent(thisConfigStatementStatusesPlateConfig.isInThreadEnabledSet());

        // The next object holds four leaves: two strings and two booleans.
        StrictObjectField kasperskyConfig =
                mainConfigInnerField.getField("kaspersky_config").asStrictObject();
        DTOConfiguration.Config.KasperskyConfig diffWithKasperskyConfig =
                diffWithConfig.getKasperskyConfig();
        DTOConfiguration.Config.KasperskyConfig thisConfigKasperskyConfig =
                thisConfigObject.getKasperskyConfig();

        kasperskyConfig.setPresent(thisConfigObject.isKasperskyConfigSet());

        kasperskyConfig.getField("promo_type").asString().setValue(diffWithKasperskyConfig.getPromoType());
        kasperskyConfig.getField("promo_type").setPresent(thisConfigKasperskyConfig.isPromoTypeSet());

        kasperskyConfig.getField("antivirus_item_enabled").asBoolean()
                .setValue(diffWithKasperskyConfig.isAntivirusItemEnabled());
        kasperskyConfig.getField("antivirus_item_enabled")
                .setPresent(thisConfigKasperskyConfig.isAntivirusItemEnabledSet());

        kasperskyConfig.getField("show_info_enabled").asBoolean().setValue(diffWithKasperskyConfig.isShowInfoEnabled());
        kasperskyConfig.getField("show_info_enabled").setPresent(thisConfigKasperskyConfig.isShowInfoEnabledSet());

        kasperskyConfig.getField("info_btn_link").asString().setValue(diffWithKasperskyConfig.getInfoBtnLink());
        kasperskyConfig.getField("info_btn_link").setPresent(thisConfigKasperskyConfig.isInfoBtnLinkSet());

        // The next object holds two booleans, a string project id, another boolean and the nested
        // show_push_config.
        StrictObjectField ruStoreSdk =
                mainConfigInnerField.getField("rustore_sdk").asStrictObject();
        DTOConfiguration.Config.RustoreSdk
                diffWithRustoreSdk = diffWithConfig.getRustoreSdk();
        DTOConfiguration.Config.RustoreSdk
                thisConfigRustoreSdk = thisConfigObject.getRustoreSdk();

        ruStoreSdk.setPresent(thisConfigObject.isRustoreSdkSet());

        ruStoreSdk.getField("init_push_sdk").asBoolean()
                .setValue(diffWithRustoreSdk.isInitPushSdk());
        ruStoreSdk.getField("init_push_sdk")
                .setPresent(thisConfigRustoreSdk.isInitPushSdkSet());

        ruStoreSdk.getField("init_push_sdk_for_all_apps").asBoolean()
                .setValue(diffWithRustoreSdk.isInitPushSdkForAllApps());
        ruStoreSdk.getField("init_push_sdk_for_all_apps")
                .setPresent(thisConfigRustoreSdk.isInitPushSdkForAllAppsSet());

        ruStoreSdk.getField("push_project_id").asString().setValue(diffWithRustoreSdk.getPushProjectId());
        ruStoreSdk.getField("push_project_id").setPresent(thisConfigRustoreSdk.isPushProjectIdSet());

        ruStoreSdk.getField("push_analytics_enabled").asBoolean().setValue(diffWithRustoreSdk.isPushAnalyticsEnabled());
        ruStoreSdk.getField("push_analytics_enabled").setPresent(thisConfigRustoreSdk.isPushAnalyticsEnabledSet());

        // show_push_config is flagged from its parent DTO and holds a boolean and a long minimum
        // version number.
        StrictObjectField showPushForRustore =
                ruStoreSdk.getField("show_push_config").asStrictObject();
        DTOConfiguration.Config.RustoreSdk.ShowPushConfig
                diffWithShowPushForRustore = diffWithRustoreSdk.getShowPushConfig();
        DTOConfiguration.Config.RustoreSdk.ShowPushConfig
                thisConfigShowPushForRustore = thisConfigRustoreSdk.getShowPushConfig();

        showPushForRustore.setPresent(thisConfigRustoreSdk.isShowPushConfigSet());

        showPushForRustore.getField("enabled").asBoolean()
                .setValue(diffWithShowPushForRustore.isEnabled());
        showPushForRustore.getField("enabled").setPresent(thisConfigShowPushForRustore.isEnabledSet());

        showPushForRustore.getField("rustore_min_version").asLong()
                .setValue(diffWithShowPushForRustore.getRustoreMinVersion());
        showPushForRustore.getField("rustore_min_version")
                .setPresent(thisConfigShowPushForRustore.isRustoreMinVersionSet());

        // current_survey is the last block, holding the long survey_id and the int
        // repeat_after_days. Writes happen in source order and none are undone. An exception from
        // a null nested DTO earlier therefore leaves every key before that point written and every
        // key after it untouched.
        StrictObjectField currentSurvey = mainConfigInnerField
                .getField("current_survey").asStrictObject();
        DTOConfiguration.Config.CurrentSurvey diffWithCurrentSurvey = diffWithConfig
                .getCurrentSurvey();
        DTOConfiguration.Config.CurrentSurvey thisConfigCurrentSurvey = thisConfigObject
                .getCurrentSurvey();

        currentSurvey.setPresent(thisConfigObject.isCurrentSurveySet());
        currentSurvey.getField("survey_id")
                .asLong().setValue(diffWithCurrentSurvey.getSurveyId());
        currentSurvey.getField("survey_id")
                .setPresent(thisConfigCurrentSurvey.isSurveyIdSet());
        currentSurvey.getField("repeat_after_days").asInt()
                .setValue(diffWithCurrentSurvey.getRepeatAfterDays());
        currentSurvey.getField("repeat_after_days")
                .setPresent(thisConfigCurrentSurvey.isRepeatAfterDaysSet());
    }
}
